/*
 * Calls a remote creator through Binder with transaction code 1 and returns the IBinder it replies
 * with. The write order (window token, string, adapter creator, then an int) must match the order
 * in which the remote side reads.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class AdLoaderBuilderCreatorProxy extends BaseBinderProxy implements IInterface {
    public AdLoaderBuilderCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdLoaderBuilderCreator");
    }

    public final IBinder newAdLoaderBuilder(WindowToken windowToken, String str, AdapterCreator adapterCreator, int i) {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, windowToken);
        data.writeString(str);
        ParcelHelper.writeStrongInterface(data, adapterCreator);
        data.writeInt(214106000);
        Parcel reply = transactWithReply(1, data);
        // The binder is read before recycle, because a recycled Parcel must not be read again.
        IBinder strongBinder = reply.readStrongBinder();
        reply.recycle();
        return strongBinder;
    }
}
