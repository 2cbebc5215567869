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
            // Every other kind of selection is cleared first, so only one element stays selected.
            workSpace.sub_image = null
            workSpace.hue_selected_image = null
            workSpace.postereffect_selected_image = null
            workSpace.copy_selected_image = null
            workSpace.sticker_selected_image = null
            workSpace.texteditor_selected_image = null
            // Clicking the image that is already selected (same tag) does nothing. v is
            // dereferenced only when another image is selected.
            if (workSpace.obj_selected_image == null || workSpace.obj_selected_image!!.getTag() != v!!.getTag()) {
                val lastSelectedType = workSpace.selected_element_type
                val currentSelectedType = ElementType.OBJ
                // This is a reference comparison. Option panels are reset only when switching from
                // a different element type.
                val isDifferent = (lastSelectedType !== currentSelectedType)
                workSpace.selected_element_type = currentSelectedType
                if (isDifferent) {
                    workSpace.hideAllOptionLayouts()
                    workSpace.showOptionPanel(2, false)
                }
                workSpace.obj_selected_image = imageView
                workSpace.selected_element_type = currentSelectedType
                workSpace.refreshSelection()
                if (workSpace.gradientAdapter != null) {
                    val inx = Ref.IntRef()
                    // The index is replaced by -1 when the gradient is disabled, and the IntRef is
                    // handed to the posted task.
                    inx.element = workSpace.gradientAdapter!!.selectByResource(workSpace.obj_selected_image!!.gradientResourceName)
                    if (!workSpace.obj_selected_image!!.gradientEnabled) {
                        inx.element = -1
                    }
                    (workSpace.findViewById<View>(ViewIds.recyclerViewGradients) as RecyclerView).post(GradientScrollTask(workSpace, inx))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
