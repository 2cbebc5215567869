/*
 * Moves the color picker's selector to the point it already has selected, once, after the picker's
 * first global layout pass.
 */
package unnamed

import android.view.ViewTreeObserver
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import com.drabelix.card.maker.free.greetings.views.pickerview.ColorPickerView

class ColorPickerLayoutListener(private val activity: WorkSpaceActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The listener removes itself before moving the selector, so later layout passes do not
        // repeat the move.
        activity.findViewById<ColorPickerView>(R.id.colorPickerView).viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.findViewById<ColorPickerView>(R.id.colorPickerView).apply {
            // Passes the current selectedPoint back in, so the selector is placed again now that
            // the view has been laid out. selectedPoint must be non-null here, or the !! throws.
            moveSelectorPoint(
                1,
                activity.findViewById<ColorPickerView>(R.id.colorPickerView).selectedPoint!!.x,
                activity.findViewById<ColorPickerView>(R.id.colorPickerView).selectedPoint!!.y
            )
        }
    }
}
