package unnamed

import androidx.recyclerview.widget.RecyclerView

import com.drabelix.card.maker.free.greetings.R

/**
 * Posts a [CardRefreshTask] to the cards list once data is ready, if the activity was recreated
 * and no click has been handled yet.
 */
class CardsLayoutCallback(
  val fragment: CardsFragment
) : LoadMoreListener {
  override fun onDataReady() {
    if (fragment.isActivityRecreated && !fragment.isOnClickListenerExecuted) {
      // requireView throws if the fragment has no view. post runs the refresh after the list's
      // current UI work.
      fragment.requireView().findViewById<RecyclerView>(R.id.recyclerViewCards)
          .post(CardRefreshTask(fragment))
    }
  }
}
