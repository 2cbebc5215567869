/*
 * Starts and stops RepeatMoveRunnable from touch events, using pendingHandler both to post the
 * runnable and as the flag that a repeat is running.
 */
package unnamed

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity

// Repeats the move step every 100 ms while the view is held down
class RepeatMoveTouchListener(val activity: WorkSpaceActivity) : View.OnTouchListener {


    /**
     * Non-null only between a press and its release or cancel; the runnable reposts itself through
     * it.
     */
    var pendingHandler: Handler? = null

    val repeatRunnable = RepeatMoveRunnable(
            activity,
            this
    )

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        try {
            if (event != null) {
                when (event.action) {
                    // The null check keeps a second down event from scheduling a second chain, and
                    // the first step comes after 100 ms, not at once.
                    MotionEvent.ACTION_DOWN -> if (pendingHandler == null) {
                        pendingHandler = Handler()
                        pendingHandler!!.postDelayed(
                            repeatRunnable,
                            100
                        )
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                        if (pendingHandler != null) {
                            pendingHandler!!.removeCallbacks(repeatRunnable)
                            pendingHandler = null
                        }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }

}
