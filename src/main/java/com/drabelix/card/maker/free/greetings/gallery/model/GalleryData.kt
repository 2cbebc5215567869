/*
 * Holds one gallery image's ids, names, album, selection and enabled flags, date text and optional
 * content Uri, and lets it cross a Parcel. writeToParcel writes the fields in a fixed order and
 * the Parcel constructor reads them back in that same order, so both sides must change together.
 */
package com.drabelix.card.maker.free.greetings.gallery.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class GalleryData(

    var id: Long = 0,
    var name: String = "",
    var albumName: String = "",
    var photoUri: String = "",
    var albumId: Long = 0,
    var isSelected: Boolean = false,
    var isEnabled: Boolean = true,
    var dateAdded: String = "",
    var contentUri: Uri? = null
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; a boolean comes back true for
     * any nonzero int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readParcelable(GalleryData::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        out.writeString(albumName)
        out.writeString(photoUri)
        out.writeLong(albumId)
        out.writeInt(if (isSelected) 1 else 0)
        out.writeInt(if (isEnabled) 1 else 0)
        out.writeString(dateAdded)
        // contentUri may be null here; writeParcelable writes a null marker and readParcelable
        // then returns null.
        out.writeParcelable(contentUri, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Being named CREATOR, the companion is exposed as the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<GalleryData> {
        override fun createFromParcel(parcel: Parcel): GalleryData {
            return GalleryData(parcel)
        }

        override fun newArray(size: Int): Array<GalleryData?> {
            return arrayOfNulls(size)
        }
    }

}
