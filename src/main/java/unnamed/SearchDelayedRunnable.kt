package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.R

/**
 * Brings a freshly loaded results grid back to its first card.
 */
class SearchDelayedRunnable(val fragment: SearchCardsFragment) : Runnable {
    override fun run() {
        try {
            fragment.view?.findViewById<RecyclerView>(R.id.recyclerViewCards)?.scrollToPosition(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
