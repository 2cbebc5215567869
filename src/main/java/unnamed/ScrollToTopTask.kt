package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.fragments.HomeFragment

/**
 * Brings the home list back to its first row (after a new list or a new header).
 */
class ScrollToTopTask(val fragment: HomeFragment) : Runnable {
    override fun run() {
        try {
            fragment.view?.findViewById<RecyclerView>(ViewIds.recyclerViewDiscover)?.scrollToPosition(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
