/*
 * Rotates the selected text or sticker in WorkSpaceActivity by one degree at a time while a view
 * is held down. onTouch starts a Handler loop on press and stops it on release or cancel. The
 * nested RepeatRotateTask performs one step and reposts itself through the owning TouchRepeater's
 * handler. That handler field alone records whether a loop is scheduled.
 */
package unnamed

import android.graphics.Matrix
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatSeekBar
import com.drabelix.card.maker.free.greetings.constants.ElementType
import kotlin.math.roundToInt
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import com.drabelix.card.maker.free.greetings.views.sticker.TextStickerView

class TouchRepeater(val activity: WorkSpaceActivity) : View.OnTouchListener {

    var handler: Handler? = null
    val repeatTask = RepeatRotateTask(activity, this)

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        try {
            if (event != null) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (handler == null) {
                            // The no-argument Handler binds to the Looper of the thread delivering
                            // touch events. The null check keeps a second press from starting a
                            // parallel loop.
                            handler = Handler()
                            // The first step comes 100 ms after the press and later ones every 100
                            // ms, so holding for one second turns about ten degrees.
                            handler?.postDelayed(repeatTask, 100)
                        }
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (handler != null) {
                        handler?.removeCallbacks(repeatTask)
                        handler = null
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still run.
        return false
    }

    class RepeatRotateTask constructor(
        val activity: WorkSpaceActivity,
        val touchRepeater: TouchRepeater
    ) : Runnable {
        override fun run() {
            try {
                // a text rotates the selected text, a sticker the current sticker
                when (activity.selectedElementType) {
                    ElementType.TX -> when {
                        activity.selectedTextLayout != null -> {
                            for (i in 0 until activity.textViews.size) {
                                // The text view is matched to the selected layout by tag, and only
                                // the first match is rotated.
                                if (activity.textViews[i].tag == activity.selectedTextLayout!!.tag) {
                                    var t = activity.textViews[i].getRotation()
                                    // The angle is brought into 0..360 before stepping: -30
                                    // becomes 330 and then 331, and 359.5 becomes 360.5 and wraps
                                    // to 0.5.
                                    if (activity.textViews[i].getRotation() < 0.0f) {
                                        t = 360 + activity.textViews[i].getRotation()
                                    }
                                    t += 1.0f
                                    if (t > 360) {
                                        t -= 360f
                                    }
                                    activity.textViews[i].setRotationAngle(t)
                                    (activity.findCachedViewById(ViewIds.seekBarTextRotate) as AppCompatSeekBar).progress =
                                        t.roundToInt()
                                    break
                                }
                            }
                        }
                    }
                    ElementType.STK -> {
                        if ((activity.findCachedViewById(ViewIds.stickerLayout) as TextStickerView).currentSticker != null) {
                            // The sticker's matrix is copied, turned one degree about the
                            // sticker's center and written back. The view is then redrawn, and a
                            // sync runnable is queued behind this step.
                            val matrix = Matrix()
                            matrix.set(
                                ((activity.findCachedViewById(ViewIds.stickerLayout) as TextStickerView)
                                    .currentSticker as MaskableDrawable).matrix
                            )
                            matrix.postRotate(
                                1.0f,
                                ((activity.findCachedViewById(ViewIds.stickerLayout) as TextStickerView)
                                    .currentSticker as MaskableDrawable).getCenterPoint().x,
                                ((activity.findCachedViewById(ViewIds.stickerLayout) as TextStickerView)
                                    .currentSticker as MaskableDrawable).getCenterPoint().y
                            )
                            ((activity.findCachedViewById(ViewIds.stickerLayout) as TextStickerView)
                                .currentSticker as MaskableDrawable).matrix.set(matrix)
                            (activity.findCachedViewById(ViewIds.stickerLayout) as TextStickerView)
                                .invalidate()
                            (activity.findCachedViewById(ViewIds.stickerLayout) as TextStickerView)
                                .post(StickerRotateSyncRunnable(activity))
                        }
                    }
                    else -> {}
                }
                // The repost comes last, so an exception anywhere earlier in the step ends the
                // repetition.
                touchRepeater.handler!!.postDelayed(this, 100)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}
