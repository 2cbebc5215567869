/*
 * Lowers the rotation of the selected element by one degree at a time while a view is held down.
 * onTouch creates a Handler on press and schedules the shared runnable after 100 ms. A release or
 * cancel removes the runnable and clears the handler. Each run turns the text or sticker by one
 * degree, updates the rotation seek bar, and posts itself again only through the listener's
 * current handler, so setting that field to null is what ends the loop. onTouch returns false, so
 * the view's own touch and click handling still runs.
 */
package unnamed

import android.graphics.Matrix
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatSeekBar
import kotlin.math.roundToInt
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.constants.ElementType
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import com.drabelix.card.maker.free.greetings.views.sticker.TextStickerView

/**
 * While pressed, steps the rotation by one degree every 100 ms until ACTION_UP or ACTION_CANCEL.
 */
class RepeatTouchListener(val activity: WorkSpaceActivity) : View.OnTouchListener {
    /**
     * There is one runnable per listener, so removeCallbacks on release finds exactly the instance
     * that was posted.
     */
    val repeatRunnable: RepeatTouchRunnable = RepeatTouchRunnable(activity, this)
    /**
     * This field is non-null only while the view is pressed. Because the runnable posts itself
     * again through it, it also serves as the flag that keeps the loop running.
     */
    var handler: Handler? = null

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event != null) {
            try {
                when (event.action) {
                    // A second DOWN while the view is already held is ignored, so only one chain
                    // of repeats runs at a time.
                    MotionEvent.ACTION_DOWN -> if (handler == null) {
                        handler = Handler()
                        // A tap released within 100 ms repeats nothing: its click turns one step.
                        handler!!.postDelayed(repeatRunnable, 100L)
                    }

                    // Clearing handler also stops a run that is already executing from posting
                    // again, because that run posts through listener.handler.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (handler != null) {
                        handler!!.removeCallbacks(repeatRunnable)
                        handler = null
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Keeps a reference to the listener so that each run reads the listener's current handler, not
     * one captured when the runnable was created.
     */
    class RepeatTouchRunnable(
        val activity: WorkSpaceActivity,
        val listener: RepeatTouchListener
    ) : Runnable {

        /**
         * Element types other than TX and STK change nothing, but the runnable still posts itself
         * again.
         */
        override fun run() {
            try {
                // A text rotates the selected text view, a sticker rotates the current sticker.
                when (activity.selectedElementType) {
                    ElementType.TX -> if (activity.selectedTextLayout != null) {
                        // Text views are matched to the selected layout by tag. index is advanced
                        // inside the test, so index - 1 points at the match.
                        var index = 0
                        val len = activity.textViews.size
                        while (index < len) {
                            if (activity.textViews[index++].tag == activity.selectedTextLayout!!.tag) {
                                // The angle is brought into 0..360 before and after the step. For
                                // example, -30 becomes 330 and then 329, and 0.5 drops to -0.5 and
                                // wraps to 359.5.
                                var newAngle = activity.textViews[index - 1].getRotation()
                                if (newAngle < 0) {
                                    newAngle += 360
                                }
                                newAngle -= 1.0f
                                if (newAngle < 0) {
                                    newAngle += 360.0f
                                }
                                // The seek bar shows the rounded angle, so 359.5 shows as 360.
                                activity.textViews[index - 1].setRotationAngle(newAngle)
                                (activity.findCachedViewById(R.id.seekBarTextRotate) as AppCompatSeekBar)
                                    .progress = newAngle.roundToInt()
                                break
                            }
                        }
                    }

                    // Copies the current sticker's matrix, rotates the copy by -1 degree about the
                    // sticker's centre point, and writes it back into the sticker's matrix.
                    ElementType.STK -> if ((activity.findCachedViewById(R.id.stickerLayout) as TextStickerView)
                            .currentSticker != null
                    ) {
                        val matrix = Matrix()
                        matrix.set(((activity.findCachedViewById(R.id.stickerLayout) as TextStickerView)
                            .currentSticker as MaskableDrawable).matrix)
                        matrix.postRotate(
                            -1.0f,
                            ((activity.findCachedViewById(R.id.stickerLayout) as TextStickerView)
                                .currentSticker as MaskableDrawable).getCenterPoint().x,
                            ((activity.findCachedViewById(R.id.stickerLayout) as TextStickerView)
                                .currentSticker as MaskableDrawable).getCenterPoint().y
                        )
                        ((activity.findCachedViewById(R.id.stickerLayout) as TextStickerView)
                            .currentSticker as MaskableDrawable).matrix.set(matrix)
                        (activity.findCachedViewById(R.id.stickerLayout) as TextStickerView)
                            .invalidate()
                        (activity.findCachedViewById(R.id.stickerLayout) as TextStickerView)
                            .post(RotateSeekBarUpdater(activity))
                    }
                    else -> {}
                }
                // A tap's single step has no handler, so it repeats nothing.
                listener.handler?.postDelayed(this, 100L)
            } catch (e: Exception) {
                // Any exception, including a failed MaskableDrawable cast, is logged here and
                // skips the repost above, which ends the repeating.
                e.printStackTrace()
            }
        }
    }
}
