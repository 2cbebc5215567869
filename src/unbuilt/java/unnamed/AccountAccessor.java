/*
 * Binder interface that returns an Account. asInterface returns the in-process implementation when
 * the binder has one under the descriptor, and otherwise a proxy that forwards calls over the
 * binder.
 */
package unnamed;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface AccountAccessor extends IInterface {
    Account getAccount() throws RemoteException;

    public static abstract class Stub extends BinderBase implements AccountAccessor {
        public static AccountAccessor asInterface(IBinder binder) {
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            if (queryLocalInterface instanceof AccountAccessor) {
                return (AccountAccessor) queryLocalInterface;
            }
            return new AccountAccessorProxy(binder);
        }

        protected Stub() {
            super(null);
        }
    }
}
