package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drabelix.card.maker.free.greetings.fragments.HomeFragment

/**
 * Runs after the home page was hidden: its empty message and refresh spinner go away.
 */
class HideEmptyTask(val fragment: HomeFragment) : Runnable {
    override fun run() {
        try {
            val view = fragment.view ?: return
            view.findViewById<AppCompatTextView>(ViewIds.textViewEmptyHome).visibility = View.GONE
            view.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayoutHome).isRefreshing = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
