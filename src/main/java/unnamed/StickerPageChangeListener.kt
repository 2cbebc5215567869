/*
 * Scroll listener whose two callbacks are both empty, so attaching it has no effect.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class StickerPageChangeListener : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    }
}
