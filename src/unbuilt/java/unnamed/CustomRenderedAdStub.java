/*
 * Decodes incoming binder calls by transaction code and forwards them to the CustomRenderedAdImpl
 * subclass. Codes 1 and 2 return its two strings, 3 attaches a View, and 4 and 5 start and finish
 * its listener.
 */
package unnamed;

import android.os.Parcel;
import android.view.View;

public abstract class CustomRenderedAdStub extends AdsBinderBase implements CustomRenderedAd {
    public CustomRenderedAdStub() {
        super("com.google.android.gms.ads.internal.customrenderedad.client.ICustomRenderedAd");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
        String str;
        switch (i) {
            case 1:
                // Casting this means the stub works only as a CustomRenderedAdImpl.
                str = ((CustomRenderedAdImpl) this).primaryValue;
                break;
            case 2:
                str = ((CustomRenderedAdImpl) this).secondaryValue;
                break;
            case 3:
                IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                CustomRenderedAdImpl ad = (CustomRenderedAdImpl) this;
                // A null wrapper is acknowledged without attaching any view.
                if (wrapper != null) {
                    ad.listener.attachView((View) ObjectWrapper.unwrap(wrapper));
                }
                parcel2.writeNoException();
                return true;
            case 4:
                ((CustomRenderedAdImpl) this).listener.start();
                parcel2.writeNoException();
                return true;
            case 5:
                ((CustomRenderedAdImpl) this).listener.finish();
                parcel2.writeNoException();
                return true;
            default:
                return false;
        }
        parcel2.writeNoException();
        parcel2.writeString(str);
        return true;
    }
}
