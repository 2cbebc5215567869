/*
 * Singleton runnable that sets OSFocusHandler.a to true, then passes a DEBUG-level message about
 * it to OneSignal.a.
 */
package unnamed

import com.onesignal.OSFocusHandler
import com.onesignal.OneSignal

object ResetFocusStopRunnable : Runnable {
    override fun run() {
        OSFocusHandler.a = true
        OneSignal.a(OneSignal.LOG_LEVEL.DEBUG, "OSFocusHandler setting stop state: true", null)
    }
}
