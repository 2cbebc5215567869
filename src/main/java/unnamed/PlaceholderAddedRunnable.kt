package unnamed

import com.drabelix.card.maker.free.greetings.fragments.CardsFragment

/**
 * After the loading row was added at the end: that row is rebound.
 */
class PlaceholderAddedRunnable(val fragment: CardsFragment) : Runnable {
    override fun run() {
        fragment.cardsAdapter!!.notifyItemRangeChanged(fragment.cards.size - 1, fragment.cards.size)
    }
}
