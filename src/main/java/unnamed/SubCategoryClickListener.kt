package unnamed

import android.view.View
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment
import com.drabelix.card.maker.free.greetings.model.DataBean

/**
 * A tap on the subcategory strip: the tapped entry becomes the selected one, the strip centres it
 * and the cards of that subcategory ("All": of the whole category) are loaded.
 */
class SubCategoryClickListener(val fragment: CardsFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position == fragment.subCategoryIndex) return
        (fragment.subCategories[fragment.subCategoryIndex] as DataBean).isSelected = false
        (fragment.subCategories[position] as DataBean).isSelected = true
        fragment.subCategoryAdapter!!.notifyItemChanged(fragment.subCategoryIndex)
        fragment.subCategoryAdapter!!.notifyItemChanged(position)
        fragment.subCategoryIndex = position
        fragment.requireView().findViewById<RecyclerView>(ViewIds.recyclerViewCardSubCategories)
            .smoothScrollToPosition(position)
        fragment.reloadCards()
    }
}
