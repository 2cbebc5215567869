/*
 * Client binder proxy for the certificate data interface: transaction 1 fetches the certificate
 * token and transaction 2 fetches its type.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CertDataProxy extends RemoteProxy implements CertData
{
    public CertDataProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.ICertData");
    }
    
    @Override
    public final WindowToken getCertificate() throws RemoteException {
        return ParcelHelper.readWindowToken(this.transact(1, this.obtainData()));
    }
    
    @Override
    public final int getType() throws RemoteException {
        final Parcel reply = this.transact(2, this.obtainData());
        // The reply is recycled only after its int has been read, since a recycled parcel must not
        // be read.
        final int type = reply.readInt();
        reply.recycle();
        return type;
    }
}
