/*
 * Decides whether scheduled work may run, using seven constraint watchers created from the
 * application context. The tracker swaps the watchers' work specs, clears them, and asks whether
 * any watcher blocks a given work id. All three operations hold one lock, so a query never sees a
 * swap half done.
 */
package unnamed;

import android.content.Context;

public class ConstraintsTracker implements ConstraintWatcher.Listener
{
    public static final String TAG;
    public final WorkConstraintsListener listener;
    public final ConstraintWatcher<?>[] controllers;
    public final Object lock;
    
    /**
     * Only the application context reaches the watchers, never the context that was passed in.
     */
    public ConstraintsTracker(final Context context, final WorkTaskExecutor taskExecutor, final WorkConstraintsListener listener) {
        final Context applicationContext = context.getApplicationContext();
        this.listener = listener;
        this.controllers = new ConstraintWatcher[] { new BatteryChargingConstraint(applicationContext, taskExecutor), new BatteryNotLowConstraint(applicationContext, taskExecutor), new StorageNotLowConstraint(applicationContext, taskExecutor), new NetworkConnectedConstraint(applicationContext, taskExecutor), new NetworkUnmeteredConstraint(applicationContext, taskExecutor), new NetworkNotRoamingConstraint(applicationContext, taskExecutor), new NetworkStateConstraint(applicationContext, taskExecutor) };
        this.lock = new Object();
    }
    
    /**
     * Each watcher that still has ids is emptied and its listener is told the constraint is not
     * met; watchers that are already empty get no callback.
     */
    public void reset() {
        synchronized (this.lock) {
            ConstraintWatcher[] controllers;
            for (int length = (controllers = this.controllers).length, i = 0; i < length; ++i) {
                final ConstraintWatcher controller = controllers[i];
                if (!controller.workSpecIds.isEmpty()) {
                    controller.workSpecIds.clear();
                    controller.listener.onConstraintNotMet(controller);
                }
            }
        }
    }
    
    /**
     * Runs three passes in this order: every attached watcher is detached and notified with a null
     * tracker, then every watcher receives the new specs, then every watcher not yet attached to
     * this tracker is attached and notified with its current value.
     */
    public void replaceWorkSpecs(final Iterable<WorkSpecRecord> workSpecs) {
        synchronized (this.lock) {
            ConstraintWatcher[] controllers;
            for (int length = (controllers = this.controllers).length, i = 0; i < length; ++i) {
                final ConstraintWatcher controller = controllers[i];
                if (controller.tracker != null) {
                    controller.tracker = null;
                    controller.onStateChanged(null, controller.currentValue);
                }
            }
            ConstraintWatcher[] controllers2;
            for (int length2 = (controllers2 = this.controllers).length, j = 0; j < length2; ++j) {
                controllers2[j].setWorkSpecs(workSpecs);
            }
            ConstraintWatcher[] controllers3;
            for (int length3 = (controllers3 = this.controllers).length, k = 0; k < length3; ++k) {
                final ConstraintWatcher controller2 = controllers3[k];
                if (controller2.tracker != this) {
                    controller2.tracker = this;
                    controller2.onStateChanged(this, controller2.currentValue);
                }
            }
        }
    }
    
    /**
     * Work is blocked only when a watcher has a non-null value, treats it as constraining, and
     * lists this id. The first such watcher is logged and false is returned. A watcher with no
     * value yet never blocks.
     */
    public boolean areAllConstraintsMet(final String str) {
        synchronized (this.lock) {
            ConstraintWatcher[] controllers;
            for (int length = (controllers = this.controllers).length, i = 0; i < length; ++i) {
                final ConstraintWatcher controller = controllers[i];
                final Object currentValue = controller.currentValue;
                if (currentValue != null && controller.isConstrained(currentValue) && controller.workSpecIds.contains(str)) {
                    WorkLogger.get().debug(ConstraintsTracker.TAG, String.format("Work %s constrained by %s", str, controller.getClass().getSimpleName()));
                    return false;
                }
            }
            return true;
        }
    }
    
    static {
        TAG = WorkLogger.createTag("WorkConstraintsTracker");
    }
}
