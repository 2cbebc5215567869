package unnamed

/**
 * Told by ImageListAdapter when the list scrolls near its end, so the owner can load the next page.
 */
interface LoadMoreListener {
    fun onLoadMore()
}
