/*
 * Places the swap tooltip just above an anchor image, but only when more than one HORIZONTAL_LIST
 * entry is non-empty and a mask is selected. It reads the anchor's screen position, sets the
 * tooltip's top and left margins from it, and registers SwapToolTipLayoutListener on the tooltip's
 * tree observer.
 */
package unnamed

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import com.drabelix.card.maker.free.greetings.views.ScaleImageView

class ToolTipPositioner(val anchorView: ScaleImageView, val activity: WorkSpaceActivity) : Runnable {
    override fun run() {
        val sizeTemp: Int = FrameUtils.HORIZONTAL_LIST.size
        var isVisible = 0
        for (i in 0 until sizeTemp) {
            isVisible = if (FrameUtils.HORIZONTAL_LIST.get(i).length > 0) {
                isVisible.plus(1)
            } else {
                isVisible
            }
        }
        if (isVisible > 1 && activity.selectedMask != null) {
            val frameSwapToolTips = activity.findCachedViewById(ViewIds.frameSwapToolTips) as FrameLayout
            val params = frameSwapToolTips.getLayoutParams() as ConstraintLayout.LayoutParams
            val location = IntArray(2)
            anchorView.getLocationOnScreen(location)
            params.topMargin = location[1] - frameSwapToolTips.height
            // With the anchor at (300, 800), anchor width 240 and a 100×60 tooltip, the top margin
            // is 800 − 60 = 740 and the left margin is 300 + 80 − 50 = 330, centring the tooltip
            // over the anchor's first third.
            params.leftMargin = location[0] + anchorView.width / 3 - frameSwapToolTips.width / 2
            frameSwapToolTips.layoutParams = params
            frameSwapToolTips.viewTreeObserver.addOnGlobalLayoutListener(SwapToolTipLayoutListener(activity))
        }
    }
}
