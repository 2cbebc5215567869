/*
 * Tracks one shown record and one queued record, each holding a weak reference to a Callback, and
 * dismisses them when a main-looper timeout fires. scheduleTimeout posts a what-0 message that
 * carries the record as obj. When the message runs, the handler checks under lock that the record
 * is still current or next, then calls dispatchDismiss with reason 2. pauseTimeout removes the
 * pending message for the current record, and resumeTimeout posts it again with the full duration.
 * showNext promotes the queued record to current and calls show on it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class DismissTimeoutManager {
    /**
     * Set lazily by getInstance, which returns this same object on later calls.
     */
    public static DismissTimeoutManager instance;
    public CallbackRecord currentRecord;
    /**
     * Built on the main looper, so a timeout's onDismissed call runs on the main thread whichever
     * thread scheduled it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            int what = message.what;
            // Only what 0, the code scheduleTimeout posts, is handled here; returning false for
            // any other message lets Handler fall through to its own handleMessage.
            if (what != 0) {
                return false;
            }
            // A timeout expired: dismiss the record if it is still current or queued.
            DismissTimeoutManager manager = DismissTimeoutManager.this;
            CallbackRecord callbackRecord = (CallbackRecord) message.obj;
            synchronized (manager.lock) {
                if (manager.currentRecord == callbackRecord || manager.nextRecord == callbackRecord) {
                    manager.dispatchDismiss(callbackRecord, 2);
                }
            }
            return true;
        }
    });
    /**
     * Guards currentRecord, nextRecord and the paused flags in pauseTimeout, resumeTimeout and the
     * timeout handler.
     */
    public final Object lock = new Object();
    public CallbackRecord nextRecord;

    public static class CallbackRecord {
        /**
         * Weak, so a record does not keep its callback alive; dispatchDismiss and showNext treat a
         * cleared reference as gone.
         */
        public final WeakReference<Callback> callback;
        /**
         * Delay in milliseconds for scheduleTimeout; -2, -1 and other non-positive values get
         * special handling there.
         */
        public int duration;
        public boolean paused;

        public CallbackRecord(int duration, Callback callback) {
            this.callback = new WeakReference<>(callback);
            this.duration = duration;
        }
    }

    public interface Callback {
        void onDismissed(int reason);

        void show();
    }

    public static DismissTimeoutManager getInstance() {
        if (instance == null) {
            instance = new DismissTimeoutManager();
        }
        return instance;
    }

    /**
     * Returns false when the callback has been collected, and then leaves pending messages in
     * place. Otherwise it first cancels every message whose obj is this record, so a queued
     * timeout cannot dismiss the record a second time.
     */
    public final boolean dispatchDismiss(CallbackRecord callbackRecord, int reason) {
        Callback callback = callbackRecord.callback.get();
        if (callback == null) {
            return false;
        }
        this.handler.removeCallbacksAndMessages(callbackRecord);
        callback.onDismissed(reason);
        return true;
    }

    /**
     * Compares the live referent by identity, so a collected callback never matches; pauseTimeout
     * and resumeTimeout call this while holding lock.
     */
    public final boolean isCurrent(Callback callback) {
        CallbackRecord callbackRecord = this.currentRecord;
        return callbackRecord != null && callback != null && callbackRecord.callback.get() == callback;
    }

    public final boolean isNext(Callback callback) {
        CallbackRecord callbackRecord = this.nextRecord;
        return callbackRecord != null && callback != null && callbackRecord.callback.get() == callback;
    }

    public void pauseTimeout(Callback callback) {
        synchronized (this.lock) {
            if (isCurrent(callback)) {
                CallbackRecord callbackRecord = this.currentRecord;
                // The flag makes repeated pauses harmless, and resumeTimeout reschedules only when
                // a pause happened.
                if (!callbackRecord.paused) {
                    callbackRecord.paused = true;
                    this.handler.removeCallbacksAndMessages(callbackRecord);
                }
            }
        }
    }

    public void resumeTimeout(Callback callback) {
        synchronized (this.lock) {
            if (isCurrent(callback)) {
                CallbackRecord callbackRecord = this.currentRecord;
                if (callbackRecord.paused) {
                    callbackRecord.paused = false;
                    scheduleTimeout(callbackRecord);
                }
            }
        }
    }

    public final void scheduleTimeout(CallbackRecord callbackRecord) {
        int duration = callbackRecord.duration;
        // -2 never times out; other non-positive durations pick a default delay.
        if (duration != -2) {
            // Example: a duration of -1 becomes 1500 ms, 0 or -3 become 2750 ms, and 4000 stays
            // 4000 ms.
            if (duration <= 0) {
                if (duration == -1) {
                    duration = 1500;
                } else {
                    duration = 2750;
                }
            }
            // Cancels any earlier timeout for this record, so only the newest delay is pending.
            this.handler.removeCallbacksAndMessages(callbackRecord);
            Handler timeoutHandler = this.handler;
            timeoutHandler.sendMessageDelayed(Message.obtain(timeoutHandler, 0, callbackRecord), duration);
        }
    }

    public final void showNext() {
        CallbackRecord callbackRecord = this.nextRecord;
        if (callbackRecord != null) {
            this.currentRecord = callbackRecord;
            this.nextRecord = null;
            Callback callback = callbackRecord.callback.get();
            if (callback != null) {
                callback.show();
            } else {
                // A collected callback cannot be shown, so current is cleared instead of pointing
                // at a dead record.
                this.currentRecord = null;
            }
        }
    }
}
