package unnamed

import android.view.View
import android.widget.AdapterView

/**
 * A long press on a saved card selects or unselects it, starting the selection if none is running.
 */
class ItemLongClickListener(val fragment: StorySavedFragment) : AdapterView.OnItemLongClickListener {
    override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean {
        StorySavedFragment.toggleSelection(fragment, position)
        return true
    }
}
