package unnamed

import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity

/**
 * Hides the system bars again once the keyboard has gone, since closing it brings them back.
 */
class DelayedRunnable(private val activity: WorkSpaceActivity) : Runnable {
    override fun run() {
        activity.hideSystemBars()
    }
}
