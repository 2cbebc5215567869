/*
 * Moves the selected workspace element upward repeatedly while a view is held down. ACTION_DOWN
 * creates a Handler and posts RepeatRunnable after 100 ms. Each run moves the element one step and
 * posts itself again through the listener's handler. ACTION_UP or ACTION_CANCEL removes the
 * pending run and nulls the handler, which ends the chain. onTouch returns false, so UP only
 * reaches it when the view's own touch handling consumes DOWN.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import com.drabelix.card.maker.free.greetings.constants.ElementType
import com.drabelix.card.maker.free.greetings.constants.ViewMoveType
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import com.drabelix.card.maker.free.greetings.views.sticker.TextStickerView

class TouchRepeatListener(val activity: WorkSpaceActivity) : View.OnTouchListener {
    /**
     * One step per run: for a text element with a layout selected, moveSelectedElement(TOP);
     * otherwise the current sticker is shifted up 5 px.
     */
    class RepeatRunnable(
        val activity: WorkSpaceActivity,
        val listener: TouchRepeatListener
    ) : Runnable {
        override fun run() {
            try {
                if (activity.selectedElementType === ElementType.TX) {
                    if (activity.selectedTextLayout != null) activity.moveSelectedElement(ViewMoveType.TOP)
                } else {
                    if ((activity.findCachedViewById(ViewIds.stickerLayout) as TextStickerView).currentSticker != null) {
                        val currentSticker: MaskableDrawable =
                            (activity.findCachedViewById(ViewIds.stickerLayout) as TextStickerView).currentSticker as MaskableDrawable
                        // A y offset of -5 moves the sticker up, so about 10 ticks per second held
                        // give roughly 50 px.
                        currentSticker.matrix.postTranslate(0f, -5f)
                        (activity.findCachedViewById(ViewIds.stickerLayout) as TextStickerView).invalidate()
                    }
                }

                // Reschedules itself; only onTouch removing the callback stops the loop, and a
                // null handler throws into the catch, which also ends it.
                listener.handler!!.postDelayed(this, 100)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    val repeatTask =
        RepeatRunnable(activity, this)

    var handler: Handler? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        try {
            if (event != null) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // A second DOWN while a handler exists starts no extra chain.
                        if (handler == null) {
                            // The handler binds to the current thread's looper, which is the
                            // thread that delivers touch events.
                            handler = Handler()
                            handler!!.postDelayed(repeatTask, 100)
                        }
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (handler != null) {
                            handler!!.removeCallbacks(repeatTask)
                            handler = null
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
