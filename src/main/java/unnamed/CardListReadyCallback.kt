/*
 * When the list asks for more items, posts an AdRefreshTask to the cards RecyclerView, but only
 * while the fragment still has more data and no load is running.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment

class CardListReadyCallback(private val fragment: CardsFragment) : LoadMoreListener {

    override fun onLoadMore() {
        if (fragment.hasMore && !fragment.isLoading) {
            val recyclerView : RecyclerView = fragment.findCachedViewById(ViewIds.recyclerViewCards) as RecyclerView
            recyclerView.post(AdRefreshTask(fragment))
        }
    }
}
