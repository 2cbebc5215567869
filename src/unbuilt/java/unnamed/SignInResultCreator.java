/*
 * Rebuilds a zat from a parcel laid out as tagged fields. The outer header gives the end position.
 * Each field header's id chooses two ints, an Account or a GoogleSignInAccount, and any other id
 * is skipped. Fields missing from the parcel keep 0 or null. newArray gives typed arrays to the
 * Parcelable framework.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.zat;

public final class SignInResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // readHeader returns the data position where this object's fields end, which bounds the
        // loop below.
        int end = ParcelReader.readHeader(parcel);
        int firstInt = 0;
        Account account = null;
        GoogleSignInAccount googleSignInAccount = null;
        int secondInt = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id
            switch ((char) header) {
                case 1:
                    firstInt = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    account = ParcelReader.createParcelable(parcel, header, Account.CREATOR);
                    break;
                case 3:
                    secondInt = ParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    googleSignInAccount = ParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped using their header, so a parcel with extra fields
                    // still parses.
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the end position before the object is built.
        ParcelReader.ensureAtEnd(parcel, end);
        return new zat(firstInt, account, secondInt, googleSignInAccount);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zat[i];
    }
}
