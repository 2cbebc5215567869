/*
 * Parcelable creator for WebImage. It walks header-prefixed fields up to the end position given by
 * vl.l0, keeps version, uri, width and height by field id, and builds the image from them.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.images.WebImage;

public final class WebImageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Uri uri = null;
        // Fields absent from the parcel keep these defaults: a null uri and zero for the version,
        // width and height.
        int height = 0;
        int width = 0;
        int versionCode = 0;
        int end = vl.l0(parcel);
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();

            // The char cast keeps the low 16 bits of the header as the field id; ids other than 1
            // to 4 are skipped through vl.j0, so extra fields do not stop parsing.
            switch ((char) header) {
                case 1:
                    versionCode = vl.e0(parcel, header);
                    break;
                case 2:
                    uri = vl.v(parcel, header, Uri.CREATOR);
                    break;
                case 3:
                    width = vl.e0(parcel, header);
                    break;
                case 4:
                    height = vl.e0(parcel, header);
                    break;
                default:
                    vl.j0(parcel, header);
                    break;
            }
        }
        // vl.F receives the end position once the loop has consumed everything up to it.
        vl.F(parcel, end);
        return new WebImage(versionCode, uri, width, height);
    }

    @Override
    public final Object[] newArray(int i) {
        return new WebImage[i];
    }
}
