/*
 * Sends onAdInspectorClosed across Binder under the listener's interface descriptor. The error is
 * written as a parcelable and sent one way with transaction code 1, so the caller does not wait
 * for a reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzbew;

public final class AdInspectorClosedListenerProxy extends BaseBinderProxy implements InspectorClosedListener {
    public AdInspectorClosedListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
    }

    @Override
    public final void onAdInspectorClosed(zzbew error) {
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, error);
        transactOneWay(1, data);
    }
}
