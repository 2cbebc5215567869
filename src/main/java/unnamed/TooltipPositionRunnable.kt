/*
 * Positions the favorites tooltip relative to the first visible card in the staggered grid, then
 * adds a FavoritesLayoutListener to the tooltip. Meant to run once the list has laid out its rows.
 * Any exception, such as the fragment having no view, is caught and printed.
 */
package unnamed

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.fragments.FavoritesFragment

class TooltipPositionRunnable(private val layoutManager: StaggeredGridLayoutManager, private val fragment: FavoritesFragment) : Runnable{
    override fun run() {
        try{
            // The array is sized to spanCount because the layout manager fills one entry per span;
            // the first span's entry is used.
            val firstVisibleItem = layoutManager.findFirstVisibleItemPositions(IntArray(layoutManager.spanCount)).get(0)
            // Does nothing when that position has no bound holder, for example when an empty list
            // reports -1.
            if( fragment.requireView().findViewById<RecyclerView>(R.id.recyclerViewStoryFavorites).findViewHolderForAdapterPosition(firstVisibleItem) != null) {
                val firstView = (fragment.requireView().findViewById<RecyclerView>(R.id.recyclerViewStoryFavorites).findViewHolderForAdapterPosition(
                    firstVisibleItem
                )!! as CardAdapter.CardViewHolder).itemView
                val frameLayoutToolTip = fragment.requireView().findViewById<FrameLayout>(R.id.frameToolTips)
                (frameLayoutToolTip.layoutParams as ConstraintLayout.LayoutParams).let { parent ->
                    parent.topMargin = firstView.height - frameLayoutToolTip.height
                    // Division binds before subtraction. For example, a 300 px wide card and a 100
                    // px wide tooltip give 300 - 50 = 250.
                    parent.leftMargin = firstView.width - frameLayoutToolTip.width / 2
                    // Assigning the params back makes the new margins take effect on the next
                    // layout, which the added listener observes.
                    frameLayoutToolTip.layoutParams = parent
                    frameLayoutToolTip.viewTreeObserver.addOnGlobalLayoutListener(FavoritesLayoutListener(fragment))
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

}
