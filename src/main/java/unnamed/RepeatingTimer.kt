/*
 * A main-looper Handler runs tick one interval after start; each tick runs the action, then
 * reposts itself only while running stays true.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/**
 * Runs an action on the main thread every interval until cancelled.
 */
class RepeatingTimer(private val intervalMillis: Long, private val action: Runnable) {
    private val handler = Handler(Looper.getMainLooper())
    private var running = false
    private val tick: Runnable = object : Runnable {
        override fun run() {
            action.run()
            // Checked after the action, so an action that calls cancel ends the repeats.
            if (running) handler.postDelayed(this, intervalMillis)
        }
    }

    fun start() {
        running = true
        handler.postDelayed(tick, intervalMillis)
    }

    fun isRunning(): Boolean = running

    fun cancel() {
        running = false
        // Also drops a tick already queued.
        handler.removeCallbacks(tick)
    }
}
