/*
 * Implements LoadMoreListener with an onLoadMore that does nothing.
 */
package unnamed

class NoOpCallback : LoadMoreListener {
    override fun onLoadMore() {
        // No operation
    }
}
