package unnamed

import androidx.recyclerview.widget.RecyclerView

class CardListReadyCallback(private val fragment: CardsFragment2) : LoadMoreListener {

    override fun onReady() {
        // Runs only once the view exists and the cards are not yet loaded. post defers the task to
        // the UI message queue.
        if (fragment.viewReady && !fragment.isCardsLoaded) {
            val recyclerView : RecyclerView = fragment.findCachedView(ViewIds.recyclerViewCards) as RecyclerView
            recyclerView.post(AdRefreshTask(fragment))
        }
    }
}
