/*
 * Grows the selected workspace element by one step each time it runs. When a text layout is
 * selected, the text view whose tag matches it is asked to resize. Otherwise the current sticker
 * is scaled up about its centre. WorkspaceTouchListener2 owns the handler that this runnable
 * reposts itself on.
 */
package unnamed

import android.graphics.Matrix

import com.drabelix.card.maker.free.greetings.constants.ElementType
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import com.drabelix.card.maker.free.greetings.views.sticker.TextStickerView

/**
 * Each run grows the selected text once, then reposts itself every 100 ms until ACTION_UP or
 * ACTION_CANCEL removes it.
 */
class StickerScaleRunnable(val activity: WorkSpaceActivity,
                           private val touchListener: WorkspaceTouchListener2
) : Runnable{
    override fun run() {
        try {
            // For text, the labelled run block only ends the scan at the first text view whose tag
            // matches the selected layout's tag.
            if (activity.selectedElementType === ElementType.TX) {
                if (activity.selectedTextLayout != null) {
                    run breaking@{
                        activity.textViews.indices.forEach { i ->
                            if (activity.textViews[i].tag == activity.selectedTextLayout!!.tag) {
                                activity.textViews[i].resizeBox(false)
                                return@breaking
                            }
                        }
                    }
                }
            } else {
                val textStickerView = activity.findCachedViewById(ViewIds.stickerLayout) as TextStickerView
                if (textStickerView.currentSticker != null) {
                    // A current sticker that is not a MaskableDrawable throws here and is caught
                    // below, which ends the repetition.
                    val sticker = textStickerView.currentSticker as MaskableDrawable
                    // The factor adds 5 to the width on each step. A width of 100 gives 105 / 100
                    // = 1.05, which is applied to both axes, so the sticker keeps its aspect
                    // ratio.
                    val delta = (sticker.getCurrentWidth() + 5).toFloat()
                    val size1 = delta / sticker.getCurrentWidth()
                    sticker.getCurrentHeight()
                    sticker.getCurrentHeight()
                    val m = Matrix()
                    m.set(sticker.matrix)
                    m.postScale(
                        size1,
                        size1,
                        sticker.getCenterPoint().x,
                        sticker.getCenterPoint().y
                    )
                    // Scaling a copy and then setting it back changes the sticker's own matrix in
                    // place; invalidate then redraws the view with the new size.
                    sticker.matrix.set(m)
                    textStickerView.invalidate()
                }
            }
            // The runnable reposts even when nothing was selected, so the loop runs until the
            // touch listener removes it. An exception anywhere above skips this repost and so ends
            // the loop.
            touchListener.handler!!.postDelayed(this, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
