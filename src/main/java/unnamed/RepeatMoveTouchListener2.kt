/*
 * Repeats a rightward nudge of the selected element every 100 ms while a touch is held. On DOWN
 * the listener posts RepeatMoveRunnable with a delay, and each run moves either the selected text
 * layout or the current sticker, then reposts itself through the listener's repeatHandler. UP or
 * CANCEL removes the pending run and clears that shared handler, which ends the chain.
 */
package unnamed

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import com.drabelix.card.maker.free.greetings.constants.ElementType
import com.drabelix.card.maker.free.greetings.constants.ViewMoveType
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import com.drabelix.card.maker.free.greetings.views.sticker.TextStickerView

class RepeatMoveTouchListener2(val activity: WorkSpaceActivity) : View.OnTouchListener {
    /**
     * Null means no repeat is active; it is non-null only between a DOWN and the following UP or
     * CANCEL.
     */
    private var repeatHandler: Handler? = null
    /**
     * One runnable instance is reused for every press, so removeCallbacks on UP can find the
     * pending post by identity.
     */
    private val repeatRunnable = RepeatMoveRunnable(activity, this)
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        try {
            if (event != null) {
                when (event.action) {
                    // A handler is created only when none exists, so repeated downs never queue a
                    // second chain.
                    MotionEvent.ACTION_DOWN -> if (this.repeatHandler == null) {
                        this.repeatHandler = Handler()
                        val r: Runnable = this.repeatRunnable
                        // The first move fires 100 ms after the press, not at once.
                        this.repeatHandler!!.postDelayed(r, 100)
                    }

                    // ACTION_UP and ACTION_CANCEL remove the pending repeat and clear the handler so
                    // the next DOWN starts over.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (this.repeatHandler != null) {
                            this.repeatHandler!!.removeCallbacks(this.repeatRunnable)
                            this.repeatHandler = null
                        }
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

    class RepeatMoveRunnable(
        private val activity: WorkSpaceActivity, private val touchListener: RepeatMoveTouchListener2
    ) : Runnable {

        override fun run() {
            try {
                if (activity.selectedElementType == ElementType.TX) {
                    if (activity.selectedTextLayout != null) {
                        activity.moveSelectedElement(ViewMoveType.RIGHT)
                    }
                } else {
                    // Any selected type other than TX is handled as a sticker on the sticker
                    // layout.
                    val stickerView = activity.findCachedViewById(ViewIds.stickerLayout) as TextStickerView
                    if (stickerView.currentSticker != null) {
                        val currentSticker = stickerView.currentSticker
                        val nv: Sticker = currentSticker as MaskableDrawable
                        // At 5 units per 100 ms tick, a one-second hold shifts the sticker about
                        // 50 units right.
                        nv.matrix.postTranslate(5.0f, 0.0f)
                        stickerView.invalidate()
                    }
                }
                val handler = touchListener.repeatHandler
                // If anything above throws, the catch skips this repost, and repeating stops until
                // the next press.
                handler!!.postDelayed(this, 100)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
