package unnamed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Pull to refresh on the cards list: the first page is fetched again from the server.
 */
class SwipeRefreshListener(val fragment: SearchCardsFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.pageNumber = 1
        fragment.fetchCards(true)
    }
}
