/*
 * Click handler that makes an ObjImageView the workspace's selected element. Every click first
 * clears six selected-image fields on the workspace. Then, unless the clicked view carries the
 * same tag as the current selection, it switches the element type to OBJ and resets the option
 * panels if the type changed. It then stores imageView as selectedSticker and refreshes the
 * selection. When a gradient adapter exists, it selects the sticker's gradient and posts a scroll
 * task to the gradient list.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.constants.ElementType
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import com.drabelix.card.maker.free.greetings.views.ObjImageView
import kotlin.jvm.internal.Ref
import org.json.JSONException

class ObjImageClickListener (val workSpace: WorkSpaceActivity, val imageView: ObjImageView): View.OnClickListener {
    override fun onClick(v: View?) {
        try {
            workSpace.sub_image = null
            workSpace.hue_selected_image = null
            workSpace.postereffect_selected_image = null
            workSpace.copy_selected_image = null
            workSpace.sticker_selected_image = null
            workSpace.texteditor_selected_image = null
            // Tags are compared with equals. Clicking the view that is already selected skips
            // everything below, but the six fields above are still cleared.
            if (workSpace.selectedSticker == null || workSpace.selectedSticker!!.getTag() != v!!.getTag()) {
                val lastSelectedType = workSpace.selectedElementType
                val currentSelectedType = ElementType.OBJ
                // Identity comparison, so the panels are reset only when the selection comes from
                // a different element type.
                val isDifferent = (lastSelectedType !== currentSelectedType)
                workSpace.selectedElementType = currentSelectedType
                if (isDifferent) {
                    workSpace.hideAllOptionLayouts()
                    workSpace.showPanel(2, false)
                }
                workSpace.selectedSticker = imageView
                workSpace.selectedElementType = currentSelectedType
                workSpace.refreshSelection()
                if (workSpace.gradientAdapter != null) {
                    // Ref.IntRef lets the posted task read the index set here. A sticker with
                    // gradients disabled passes -1 instead of the adapter's index.
                    val inx = Ref.IntRef()
                    inx.element = workSpace.gradientAdapter!!.selectByResource(workSpace.selectedSticker!!.gradientResourceName)
                    if (!workSpace.selectedSticker!!.isGradientEnabled) {
                        inx.element = -1
                    }
                    (workSpace.findViewById<View>(ViewIds.recyclerViewGradients) as RecyclerView).post(GradientScrollTask(workSpace, inx))
                }
            }
        } catch (e: JSONException) {
            // Only JSONException is caught here. Other exceptions propagate to the click
            // dispatcher.
            e.printStackTrace()
        }
    }
}
