/*
 * Drives StickerScaleRunnable from raw touch events. A non-null handler marks a running
 * repetition, and the runnable reads the same field to repost itself.
 */
package unnamed

import android.os.Handler
import android.view.MotionEvent
import android.view.View

import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity

/**
 * Holding a touch starts repeated sticker growth after 100 ms, and lifting the finger or a
 * cancelled gesture stops it.
 */
class WorkspaceTouchListener2(private val activity: WorkSpaceActivity) : View.OnTouchListener {
    private val stickerRunnable: StickerScaleRunnable
    var handler: Handler? = null

    init {
        stickerRunnable = StickerScaleRunnable(activity, this)
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        event?.let {
            try {
                when (it.action) {
                    // A further ACTION_DOWN while a handler exists is ignored, so only one
                    // repetition runs at a time.
                    MotionEvent.ACTION_DOWN -> if (handler == null) {
                        handler = Handler()
                        handler!!.postDelayed(stickerRunnable, 100)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (handler != null) {
                        handler!!.removeCallbacks(stickerRunnable)
                        handler = null
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }
}
