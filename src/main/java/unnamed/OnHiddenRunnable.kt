package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drabelix.card.maker.free.greetings.R

/**
 * Runs after the search results were hidden: their empty message and refresh spinner go away.
 */
class OnHiddenRunnable(val fragment: SearchCardsFragment) : Runnable {
    override fun run() {
        try {
            val view = fragment.view ?: return
            view.findViewById<AppCompatTextView>(R.id.textViewEmptyCards).visibility = View.GONE
            view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayoutCards).isRefreshing = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
