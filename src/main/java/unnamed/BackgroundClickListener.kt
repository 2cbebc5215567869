/*
 * Handles a tap on a background image in the workspace and makes it the only selected element. It
 * clears the other selection fields on WorkSpaceActivity and stores the tapped BGImageView as
 * selectedBg. It resets the option panels only when the element type changes. It then moves the
 * gradient list to the background's gradient, or to none. The actual scroll is handed to
 * GradientScrollTask and runs later on the gradient RecyclerView's queue.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.constants.ElementType
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import com.drabelix.card.maker.free.greetings.views.BGImageView
import kotlin.jvm.internal.Ref

class BackgroundClickListener(
    val activity: WorkSpaceActivity,
    val imageView: BGImageView
) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.selectedText = null
        activity.selectedSticker = null
        activity.selectedMask = null
        activity.selectedShape = null
        activity.selectedBorder = null
        activity.selectedFrame = null
        // Views are matched by tag. Tapping the background that is already selected, with the same
        // tag, changes nothing beyond the cleared fields above.
        val needCheck: Boolean = activity.selectedBg == null ||
            activity.selectedBg!!.getTag() != v.getTag()
        if (needCheck) {
            // This is read before the type is overwritten. Panels are hidden and panel 2 is shown
            // only when arriving from a non-BG type, so repeated background taps keep the current
            // panel.
            val isSameType: Boolean = activity.selectedElementType === ElementType.BG
            activity.selectedElementType = ElementType.BG
            if (!isSameType) {
                activity.hideAllOptionLayouts()
                activity.showPanel(2, false)
            }
            activity.selectedElementType = ElementType.BG
            activity.selectedBg = imageView
            activity.refreshSelection()
            if (activity.gradientAdapter != null) {
                val idx: Ref.IntRef = Ref.IntRef()
                // Asks the adapter which gradient row matches the background's resource name. A
                // disabled gradient forces -1 so that no row is treated as selected.
                idx.element = activity.gradientAdapter!!.selectByResource(activity.selectedBg!!.gradientResourceName)
                if (!activity.selectedBg!!.isGradientEnabled()) {
                    idx.element = -1
                }
                (activity.findCachedViewById(ViewIds.recyclerViewGradients) as RecyclerView).post(
                    GradientScrollTask(activity, idx))
            }
        }
    }
}
