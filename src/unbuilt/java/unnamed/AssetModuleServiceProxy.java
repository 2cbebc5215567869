/*
 * Singleton that turns a binder into the asset module service interface: a null binder gives null,
 * a local iq6 is returned as is, and any other binder is wrapped in a gq6.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class AssetModuleServiceProxy implements mp6 {
    public static final AssetModuleServiceProxy INSTANCE = new AssetModuleServiceProxy();


    @Override
    public final Object a(IBinder iBinder) {
        iq6 service;
        int i = hq6.o;
        if (iBinder == null) {
            service = null;
        } else {
            // If no local interface matches this descriptor, queryLocalInterface returns null, the
            // instanceof test fails and the gq6 wrapper is used.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
            boolean z = queryLocalInterface instanceof iq6;
            service = z ? (iq6) queryLocalInterface : new gq6(iBinder);
        }
        return service;
    }
}
