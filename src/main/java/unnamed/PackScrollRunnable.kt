package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.R

/**
 * Scrolls the pack strip to the selected pack once the strip is laid out.
 */
class PackScrollRunnable(val fragment: SearchCardsFragment) : Runnable {
    override fun run() {
        try {
            fragment.view?.findViewById<RecyclerView>(R.id.recyclerViewCardSubCategories)
                ?.smoothScrollToPosition(fragment.subCategoryPosition)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
