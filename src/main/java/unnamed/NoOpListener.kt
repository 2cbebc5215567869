/*
 * Supplies a LoadMoreListener whose onLoadMore does nothing, for callers needing one.
 */
package unnamed

class NoOpListener : LoadMoreListener {
    override fun onLoadMore() {
    }
}
