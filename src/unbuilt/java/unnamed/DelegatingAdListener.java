/*
 * Forwards ad callbacks to a replaceable delegate, guarding each read of it with a private lock so
 * a null delegate simply drops the event. Two callbacks, e() and c(), first fetch info from the
 * parent's i field and hand it, or null, to the parent's c controller before forwarding. The other
 * four only forward.
 */
package unnamed;

import android.os.RemoteException;

public final class DelegatingAdListener extends ma0 {

    /**
     * Null until assigned; every forwarding path checks it inside the lock.
     */
    public ma0 delegate;
    public final vm1 parent;
    public final Object lock = new Object();

    public DelegatingAdListener(vm1 parent) {
        this.parent = parent;
    }

    @Override
    public final void e() {
        bb0 controller = parent.c;
        el1 interstitial = parent.i;
        nm1 info;
        if (interstitial != null) {
            try {
                info = interstitial.i();
            } catch (RemoteException e) {
                af0.l("#007 Could not call remote method.", e);
                info = null;
            }
        } else {
            info = null;
        }
        // Runs before forwarding and outside the lock, so the controller is updated even when no
        // delegate is set.
        controller.b(info);
        synchronized (lock) {
            if (delegate != null) {
                delegate.e();
            }
        }
    }

    @Override
    public final void c(va0 va0) {
        bb0 controller = parent.c;
        el1 interstitial = parent.i;
        nm1 info;
        if (interstitial != null) {
            try {
                info = interstitial.i();
            } catch (RemoteException e) {
                af0.l("#007 Could not call remote method.", e);
                info = null;
            }
        } else {
            info = null;
        }
        controller.b(info);
        synchronized (lock) {
            if (delegate != null) {
                delegate.c(va0);
            }
        }
    }

    @Override
    public final void G() {
        synchronized (lock) {
            if (delegate != null) {
                delegate.G();

            }
        }
    }

    @Override
    public final void d() {
        synchronized (lock) {
            if (delegate != null) {
                delegate.d();

            }
        }
    }

    @Override
    public final void b() {
        synchronized (lock) {
            if (delegate != null) {
                delegate.b();

            }
        }
    }

    @Override
    public final void f() {
        synchronized (lock) {
            if (delegate != null) {
                delegate.f();

            }
        }
    }

}
