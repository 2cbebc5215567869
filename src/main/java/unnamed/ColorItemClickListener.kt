/*
 * Handles a tap on an item in the workspace colour list. It scrolls the text-colour list to the
 * tapped position, then acts on the item's kind. A plain item (itemType 0) applies its name and
 * code directly. A pick item starts the activity's colour-picking task, and a hex item opens the
 * colour entry panel and soft keyboard. Multi-colour and gradient items open their panels through
 * showPanel. The checks run in that order, so only the first matching case acts.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import com.drabelix.card.maker.free.greetings.views.CustomEditText

class ColorItemClickListener(val activity: WorkSpaceActivity) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (activity.findCachedViewById(R.id.recyclerViewTextColors) as RecyclerView)
            .smoothScrollToPosition(position)
        // itemType 0 is tested before the flags, so such an item is applied directly even if one
        // of its flags is also set.
        if (activity.colorItems[position].itemType == 0) {
            activity.applyColor(
                activity.colorItems[position].colorName,
                activity.colorItems[position].colorCode
            )
        } else if (activity.colorItems[position].isPickColor) {
            activity.PickColorTask().execute()
        } else if (activity.colorItems[position].isHexCode) {
            (activity.findCachedViewById(R.id.layoutTrans) as ConstraintLayout).visibility = View.VISIBLE
            (activity.findCachedViewById(R.id.layoutColorFill) as LinearLayout).visibility =
                View.VISIBLE
            (activity.findCachedViewById(R.id.editTextColor) as CustomEditText).requestFocus()
            val inputMethodManager =
                activity.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        } else if (activity.colorItems[position].isMultiColor) {
            val layoutColorMulti = activity.findCachedViewById(R.id.layoutColorSeekBar) as ConstraintLayout
            activity.showPanel(layoutColorMulti)
        } else if (activity.colorItems[position].isGradient) {
            val layoutGradientColor = activity.findCachedViewById(R.id.layoutGradients) as ConstraintLayout
            activity.showPanel(layoutGradientColor)
        }
    }
}
