/*
 * Handles a tap on a drawing view in the workspace. It clears the other selection fields and
 * stores the DrawableImageView in selectedLineText with element type DRAW. It resets the option
 * panels only when the type changes. It then syncs the gradient list to the drawing's gradient, or
 * to none when the gradient is disabled. The scroll itself is run later by
 * ScrollToGradientRunnable2, which is posted to the gradient RecyclerView.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.constants.ElementType
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import com.drabelix.card.maker.free.greetings.views.DrawableImageView
import kotlin.jvm.internal.Ref

class DrawableImageClickListener(val activity: WorkSpaceActivity, val imageView: DrawableImageView)
    : View.OnClickListener {

    override fun onClick(v: View) {
        activity.selectedText = null
        activity.selectedSticker = null
        activity.selectedBg = null
        activity.selectedShape = null
        activity.selectedBorder = null
        activity.selectedFrame = null
        // A repeated tap on the drawing already held in selectedLineText, with the same tag, skips
        // the reselection and the gradient sync.
        val needCheck: Boolean = activity.selectedLineText == null ||
            activity.selectedLineText!!.getTag() != v.tag
        if (needCheck) {
            // This is checked before assignment. Only a switch from another element type hides all
            // option layouts and opens panel 2.
            val isSameType: Boolean = activity.selectedElementType === ElementType.DRAW
            activity.selectedElementType = ElementType.DRAW
            if (!isSameType) {
                activity.hideAllOptionLayouts()
                activity.showPanel(2, false)
            }
            activity.selectedLineText = imageView
            activity.selectedElementType = ElementType.DRAW
            activity.refreshSelection()
            if (activity.gradientAdapter != null) {
                val idx: Ref.IntRef = Ref.IntRef()
                // The adapter's match for the gradient resource name becomes the target row. The
                // value is replaced by -1 when the drawing has gradients turned off.
                idx.element = activity.gradientAdapter!!.selectByResource(activity.selectedLineText!!.gradientResourceName)
                if (!activity.selectedLineText!!.isGradientEnabled) {
                    idx.element = -1
                }
                (activity.findCachedViewById(ViewIds.recyclerViewGradients) as RecyclerView).post(
                    ScrollToGradientRunnable2(activity, idx))
            }
        }
    }
}
