/*
 * Places the tooltip frame relative to the first card that is fully visible in the cards grid,
 * then adds a TooltipLayoutListener to the frame's view tree. The margins come from that card's
 * size, the frame's size and the toolbar height. Any exception, for example when no card is fully
 * visible, is printed and the frame is left as it was.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment

class ToolTipPositionTask(val fragment: CardsFragment) : Runnable {

    override fun run() {
        val cardsFragment2 = this.fragment
        try {
            val staggeredGridLayoutManager = (cardsFragment2.findCachedViewById(ViewIds.recyclerViewCards) as RecyclerView).layoutManager as StaggeredGridLayoutManager
            val firstCompletelyVisibleItemPositions = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(
                IntArray(((cardsFragment2.findCachedViewById(ViewIds.recyclerViewCards) as RecyclerView).layoutManager as StaggeredGridLayoutManager).spanCount)
            )
            // Only the first span's value is used. With no fully visible item it is -1, no holder
            // is found, and the cast below throws.
            val i3 = firstCompletelyVisibleItemPositions[0]
            val itemViewHolder = (cardsFragment2.findCachedViewById(ViewIds.recyclerViewCards) as RecyclerView).findViewHolderForAdapterPosition(i3) as CardsAdapter.ItemViewHolder
            val view = itemViewHolder.itemView
            val frameLayout = cardsFragment2.findCachedViewById(ViewIds.frameToolTips) as FrameLayout
            val layoutParams = frameLayout.layoutParams as ConstraintLayout.LayoutParams
            // The top margin is card height minus frame height, plus the toolbar height when the
            // toolbar is visible: 300 - 100 + 56 = 256.
            val height = (view.height - frameLayout.height) +
                    (if ((cardsFragment2.findCachedViewById(ViewIds.toolBarCards) as Toolbar).visibility == View.VISIBLE)
                        (cardsFragment2.findCachedViewById(ViewIds.toolBarCards) as Toolbar).height else 0)
            layoutParams.topMargin = height
            // The left margin is card width minus half the frame width: 300 - 120 / 2 = 240.
            val width = view.width - (frameLayout.width / 2)
            layoutParams.leftMargin = width
            frameLayout.layoutParams = layoutParams
            frameLayout.viewTreeObserver.addOnGlobalLayoutListener(TooltipLayoutListener(cardsFragment2))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
