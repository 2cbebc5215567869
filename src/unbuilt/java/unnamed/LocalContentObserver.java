/*
 * Content observer that, on any change, drops the store's g field under lock f and increments
 * kp5.c. It then calls zza on each of the store's h listeners while holding the store's own
 * monitor.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import java.util.List;

public final class LocalContentObserver extends ContentObserver {
    public final to5 owner;


    public LocalContentObserver(to5 store) {
        // With a null Handler, onChange runs on whichever thread delivers the notification rather
        // than on a Looper thread.
        super((Handler) null);
        this.owner = store;
    }

    @Override
    public final void onChange(boolean z) {
        to5 store = this.owner;
        synchronized (store.f) {
            store.g = null;
            kp5.c.incrementAndGet();
        }
        synchronized (store) {
            for (uo5 listener : (List<uo5>) store.h) {
                listener.zza();
            }
        }
    }
}
