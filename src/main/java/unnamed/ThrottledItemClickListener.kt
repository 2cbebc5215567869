/*
 * Option callback for the cards adapter that, once past the shared 600 ms throttle, adds the
 * tapped card to favourites through SearchCardsFragment.
 */
package unnamed

import android.os.SystemClock
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.model.DataBean

/**
 * Click listener for the cards grid. Ignores taps that come within 600 ms
 * of the previous one.
 */
class ThrottledItemClickListener(val owner: SearchCardsFragment) :
    CardsAdapter.OptionCallback {
    override fun onOptionClick(position: Int) {
        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - AppConstants.lastClickTime < 600L) {
            return
        }
        AppConstants.lastClickTime = SystemClock.elapsedRealtime()

        // Indexing throws for an out-of-range position, and the cast throws if the item there is
        // not a DataBean.
        val model = owner.cards[position] as DataBean
        if (MyApplication.instance.isStoredFlagSet) {
            SearchCardsFragment.addToFavourites(owner, position)
        } else {
            SearchCardsFragment.addToFavourites(owner, position)
        }
    }
}
