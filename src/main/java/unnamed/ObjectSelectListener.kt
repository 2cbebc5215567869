/*
 * Click handler that makes the given ObjImageView the workspace's selected sticker. It clears the
 * other selection fields. Unless the clicked view's tag matches the already selected sticker, it
 * sets the element type to OBJ and opens panel 2 when OBJ was not already the type. It then
 * refreshes the selection and scrolls the gradient list to the sticker's gradient.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.constants.ElementType
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import com.drabelix.card.maker.free.greetings.views.ObjImageView
import kotlin.jvm.internal.Ref
import org.json.JSONException

/** Selects an OBJ image object. */
class ObjectSelectListener(
    private val layoutSelector: WorkSpaceActivity,
    private val imageView: ObjImageView,
) : View.OnClickListener {

    override fun onClick(view: View) {
        var shouldShowPanel = true
        try {
            // Clear the other selections
            layoutSelector.selectedTextLayout = null
            layoutSelector.selectedImageLayout = null
            layoutSelector.selectedShape = null
            layoutSelector.selectedFrame = null
            layoutSelector.selectedBg = null
            layoutSelector.selectedLine = null
            // Clicking the already selected sticker (same tag) still clears the other selections
            // but skips the rest, and selectedSticker itself stays set.
            if (null != layoutSelector.selectedSticker
                && layoutSelector.selectedSticker?.tag == view.tag
            ) {
                shouldShowPanel = false
            }
            if (shouldShowPanel) {
                // panelOpen must be read before the type is overwritten. Read afterwards, it would
                // always be true and the panel would never open.
                val panelOpen = layoutSelector.selectedElementType == ElementType.OBJ
                layoutSelector.selectedElementType = ElementType.OBJ
                if (!panelOpen) {
                    layoutSelector.hideAllOptionLayouts()
                    layoutSelector.showPanel(2, false)
                }
                layoutSelector.selectedElementType = ElementType.OBJ
                layoutSelector.selectedSticker = imageView
                layoutSelector.refreshSelection()

                // Sync gradient selection in RecyclerView
                val adapter = layoutSelector.gradientAdapter
                if (adapter != null) {
                    val position = Ref.IntRef()
                    position.element = adapter.selectByResource(
                        layoutSelector.selectedSticker!!.gradientResourceName
                    )
                    // When the gradient is disabled, -1 is handed to GradientScrollTask even if
                    // selectByResource found a match.
                    if (!layoutSelector.selectedSticker!!.isGradientEnabled) {
                        position.element = -1
                    }
                    layoutSelector.findViewById<RecyclerView>(R.id.recyclerViewGradients)
                        .post(GradientScrollTask(layoutSelector, position))
                }
            }
        } catch (e: JSONException) {
            // Only JSONException is caught here; other exceptions propagate to the caller.
            e.printStackTrace()
        }
    }
}
