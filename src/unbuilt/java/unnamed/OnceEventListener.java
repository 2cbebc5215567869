/*
 * Fires the trigger listener at most once and notifies the dispatcher at most once, each guarded
 * by its own AtomicBoolean. In mode 1 the listener fires on the first triggered event, and in any
 * other mode it fires on stop instead.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OnceEventListener implements AdEventListener, StopListener {
    public final TriggerListener listener;
    public final AdConfiguration config;
    public final Dispatcher dispatcher;
    public final AtomicBoolean handledOnce = new AtomicBoolean();
    public final AtomicBoolean deliveredOnce = new AtomicBoolean();

    public OnceEventListener(AdConfiguration config2, TriggerListener listener2, Dispatcher dispatcher2) {
        this.config = config2;
        this.listener = listener2;
        this.dispatcher = dispatcher2;
    }

    @Override
    public final void onEvent(AdEvent event) {
        if (this.config.mode == 1 && event.triggered && this.deliveredOnce.compareAndSet(false, true)) {
            this.listener.onTriggered();
        }
        // The dispatcher is notified on the first triggered event in any mode, while holding the
        // dispatcher's lock.
        if (event.triggered && this.handledOnce.compareAndSet(false, true)) {
            Dispatcher dispatcher = this.dispatcher;
            synchronized (dispatcher) {
                dispatcher.notifyListeners((ListenerCall<DispatchListener>) DispatchListener::handle);
            }
            return;
        }
    }

    @Override
    public final synchronized void onStop() {
        if (this.config.mode != 1 && this.deliveredOnce.compareAndSet(false, true)) {
            this.listener.onTriggered();
        }
    }
}
