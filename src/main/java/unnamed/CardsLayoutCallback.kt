package unnamed

import androidx.recyclerview.widget.RecyclerView

import com.drabelix.card.maker.free.greetings.R

/**
 * Posts a [CardRefreshTask] to the cards list when it scrolls near its end, if more cards exist
 * and no page is loading.
 */
class CardsLayoutCallback(
  val fragment: SearchCardsFragment
) : LoadMoreListener {
  override fun onLoadMore() {
    if (fragment.hasMore && !fragment.isLoading) {
      // requireView throws if the fragment has no view. post runs the refresh after the list's
      // current UI work.
      fragment.requireView().findViewById<RecyclerView>(R.id.recyclerViewCards)
          .post(CardRefreshTask(fragment))
    }
  }
}
