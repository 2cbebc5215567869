/*
 * When scrolling comes to rest, reports the owner's pending position to its listener, but only if
 * a scroll actually happened and a position is pending (not -1).
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class ScrollStateListener(private val owner: ScrollOwner) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            owner.listener?.let { hapticsListener ->
                if (owner.pendingPosition != -1 && owner.isScrolling) {
                    hapticsListener.onSettled(owner.pendingPosition)
                }
            }
        }
        // Updated after the check, so isScrolling still holds the previous state when IDLE
        // arrives.
        owner.isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
    }
}
