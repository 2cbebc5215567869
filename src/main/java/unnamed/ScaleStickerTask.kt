/*
 * Runs one step of a repeating resize while a finger is down and reposts itself every 100 ms
 * through StickerTouchListener2's handler. With a text element selected it calls resizeBox(true)
 * on the text view whose tag matches the selected layout. Otherwise it shrinks the current sticker
 * around its center by 5 width units per tick while its width is above 100. The loop ends when the
 * listener removes the callback and clears its handler, or when an exception skips the repost.
 */
package unnamed

import android.graphics.Matrix
import com.drabelix.card.maker.free.greetings.constants.ElementType
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import com.drabelix.card.maker.free.greetings.views.sticker.TextStickerView

class ScaleStickerTask(
    val activity: WorkSpaceActivity,
    val touchListener2: StickerTouchListener2
) : Runnable {

    override fun run() {
        try {
            if (activity.selectedElementType == ElementType.TX) {
                if (activity.selectedTextLayout != null) {
                    for (i in 0 until activity.textViews.size) {
                        // Only the first text view whose tag equals the selected layout's tag is
                        // resized.
                        if (activity.textViews.get(i).getTag() == activity.selectedTextLayout!!.tag) {
                            activity.textViews.get(i).resizeBox(true)
                            break
                        }
                    }
                }
            } else {
                val sc = activity.findCachedViewById(ViewIds.stickerLayout) as TextStickerView
                val st: Sticker? = sc.currentSticker

                if (st != null) {
                    // A current sticker that is not a MaskableDrawable throws here, and because
                    // the repost is then skipped, the loop stops.
                    st as MaskableDrawable
                    if (st.getCurrentWidth() > 100) {
                        // For example, a width of 200 gives 195 / 200 = 0.975, and repeated ticks
                        // keep shrinking until the width is 100 or less.
                        val factor = (st.getCurrentWidth() - 5) / st.getCurrentWidth()
                        st.getCurrentHeight()
                        st.getCurrentHeight()
                        val m = Matrix()
                        // The scale is applied to a copy of the sticker's matrix, which is then
                        // copied back so the change is kept.
                        m.set(st.matrix)
                        m.postScale(factor, factor, st.getCenterPoint().x, st.getCenterPoint().y)
                        st.matrix.set(m)
                        sc.invalidate()
                    }
                }
            }

            // If the handler was cleared on finger lift, this throws, the catch logs it, and the
            // loop ends.
            touchListener2.handler!!.postDelayed(this, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
