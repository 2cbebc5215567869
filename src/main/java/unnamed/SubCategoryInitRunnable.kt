package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment

/**
 * Posted once the subcategory strip is laid out: scrolls the selected entry to the centre.
 */
class SubCategoryInitRunnable(val fragment: CardsFragment) : Runnable {
    override fun run() {
        fragment.view?.findViewById<RecyclerView>(ViewIds.recyclerViewCardSubCategories)
            ?.smoothScrollToPosition(fragment.subCategoryIndex)
    }
}
