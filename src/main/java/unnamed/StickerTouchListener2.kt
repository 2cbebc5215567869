/*
 * Starts a repeating sticker or text resize 100 ms after a finger goes down and stops it on lift
 * or cancel. The handler field doubles as the running flag and is shared with ScaleStickerTask,
 * which reposts itself through it.
 */
package unnamed

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity

class StickerTouchListener2(val activity: WorkSpaceActivity) : View.OnTouchListener {

    /**
     * handler is non-null only between ACTION_DOWN and ACTION_UP or ACTION_CANCEL.
     */
    var handler: Handler? = null
    val scaleTask: ScaleStickerTask = ScaleStickerTask(activity, this)

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event != null) {
            try {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // A second ACTION_DOWN while the handler exists does not start a second
                        // loop.
                        if (handler == null) {
                            // Handler() binds to the looper of the thread delivering touch events.
                            handler = Handler()
                            handler!!.postDelayed(scaleTask, 100)
                        }
                    }

                    // Removing the callback and clearing handler ends the repeating shrink when
                    // the finger lifts or the gesture is cancelled.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (handler != null) {
                            handler!!.removeCallbacks(scaleTask)
                            handler = null
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Returning false leaves the event to the view's own onTouchEvent, and whether later UP or
        // CANCEL events reach this listener then depends on that view consuming ACTION_DOWN.
        return false
    }

}
