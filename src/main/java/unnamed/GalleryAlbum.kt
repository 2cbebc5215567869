/*
 * Holds one gallery album: its id, name, cover URI and photo list.
 */
package unnamed

import com.drabelix.card.maker.free.greetings.gallery.model.GalleryData

data class GalleryAlbum(var albumId: Long = 0L,var albumName: String = "",var coverUri: String = "",var albumPhotos: ArrayList<GalleryData> = ArrayList()
)
