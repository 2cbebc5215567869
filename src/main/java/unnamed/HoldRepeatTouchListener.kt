/*
 * Turns a held touch into a repeating nudge to the left. ACTION_DOWN schedules ArrowRepeatRunnable
 * after 100 ms, and each run moves the selected text or sticker and then reposts itself. ACTION_UP
 * or ACTION_CANCEL removes the pending run and clears the handler. The listener and its runnable
 * share the repeatHandler field, and whether it is null marks whether a repeat loop is active.
 * onTouch always returns false, so the event is not consumed here.
 */
package unnamed

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import com.drabelix.card.maker.free.greetings.constants.ElementType
import com.drabelix.card.maker.free.greetings.constants.ViewMoveType
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import com.drabelix.card.maker.free.greetings.views.sticker.TextStickerView

class HoldRepeatTouchListener(private val activity: WorkSpaceActivity) : View.OnTouchListener {

    /**
     * Non-null only while a hold is in progress; the runnable reaches it through the listener in
     * order to repost.
     */
    private var repeatHandler: Handler?=null;
    /**
     * A single runnable instance is reused, so removeCallbacks can find and cancel exactly the
     * task that was posted.
     */
    private val repeatTask = ArrowRepeatRunnable(activity,this)

    class ArrowRepeatRunnable(private val activity: WorkSpaceActivity, private val listener: HoldRepeatTouchListener
    ) : Runnable {
        override fun run() {
            try {
                // Text elements move through the activity's own move method; any other element
                // shifts the current sticker's matrix by -5 on x and redraws the sticker view.
                if (activity.selectedElementType == ElementType.TX) {
                    if (activity.selectedTextLayout != null) {
                        activity.moveSelectedElement(ViewMoveType.LEFT);
                    }
                } else {
                    if ((activity.findCachedViewById(ViewIds.stickerLayout) as TextStickerView).currentSticker != null) {
                        val nv = ((activity.findCachedViewById(ViewIds.stickerLayout) as TextStickerView).currentSticker as MaskableDrawable);
                        nv.matrix.postTranslate(-5f, 0f);
                        (activity.findCachedViewById(ViewIds.stickerLayout) as TextStickerView).invalidate();
                    }
                }

                // Reposting keeps the loop going until ACTION_UP or ACTION_CANCEL removes it. If the
                // handler has already been cleared, the !! throws and the catch ends the loop.
                listener.repeatHandler!!.postDelayed(this, 100);
            } catch (exception: Exception) {
                exception.printStackTrace();
            }

        }

    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        try {
            if (event == null) return false
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The null check stops a second ACTION_DOWN from starting a parallel loop.
                    if (repeatHandler == null) {
                        repeatHandler = Handler()
                        repeatHandler!!.postDelayed(repeatTask, 100)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (repeatHandler != null) {
                        repeatHandler!!.removeCallbacks(repeatTask)
                        repeatHandler = null
                    }
                }
            }
        }catch (exception:Exception){
            exception.printStackTrace()
           }
        return false
    }



}
