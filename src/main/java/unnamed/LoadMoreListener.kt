package unnamed

/**
 * Asked by ImageListAdapter for the next page once the list is scrolled near its end.
 */
interface LoadMoreListener {
    fun onLoadMore()
}
