package unnamed

import android.view.View
import android.widget.AdapterView

/**
 * A pack was chosen in the strip: the cards of that subcategory load (cache first, then the
 * server).
 */
class PackItemClickListener(val fragment: SearchCardsFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (fragment.subCategoryPosition != position) {
            fragment.subCategoryPosition = position
            fragment.CoroutineAsyncTaskLoad().execute()
        }
    }
}
