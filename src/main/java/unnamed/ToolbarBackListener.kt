/*
 * Sends the toolbar's back tap through the activity's back dispatcher, so enabled back callbacks
 * get it first.
 */
package unnamed

import android.view.View
import androidx.fragment.app.Fragment

/**
 * The cards toolbar's navigation (back) button.
 */
class ToolbarBackListener(val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
