package unnamed

import android.view.View
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.model.DataBean

/**
 * A tap on the pack (subcategory) strip of the search screen's cards: the tapped entry becomes the
 * selected one, the strip scrolls to it and its cards load (cache first, then the server).
 */
class PackItemClickListener(val fragment: SearchCardsFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position == fragment.subCategoryPosition) return
        (fragment.subCategories[fragment.subCategoryPosition] as DataBean).isSelected = false
        (fragment.subCategories[position] as DataBean).isSelected = true
        fragment.subCategoriesAdapter!!.notifyItemChanged(fragment.subCategoryPosition)
        fragment.subCategoriesAdapter!!.notifyItemChanged(position)
        fragment.subCategoryPosition = position
        fragment.requireView().findViewById<RecyclerView>(R.id.recyclerViewCardSubCategories)
            .smoothScrollToPosition(position)
        fragment.CoroutineAsyncTaskLoad().execute()
    }
}
