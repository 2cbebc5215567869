/*
 * Scroll listener whose two callbacks ignore every state change and scroll offset.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class NoOpScrollListener : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    }
}
