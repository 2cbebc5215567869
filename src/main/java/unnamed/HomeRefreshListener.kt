package unnamed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drabelix.card.maker.free.greetings.fragments.HomeFragment

/**
 * Pull to refresh on the home page: the first page is fetched again from the server.
 */
class HomeRefreshListener(val fragment: HomeFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.pageNumber = 1
        fragment.fetchCategories(true)
    }
}
