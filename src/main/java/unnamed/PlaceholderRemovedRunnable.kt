package unnamed

import com.drabelix.card.maker.free.greetings.fragments.CardsFragment
import kotlin.jvm.internal.Ref

/**
 * After the loading row at position was removed: the rows from there on are rebound.
 */
class PlaceholderRemovedRunnable(val fragment: CardsFragment, val position: Ref.IntRef) : Runnable {
    override fun run() {
        fragment.cardsAdapter!!.notifyItemRangeChanged(position.element, fragment.cards.size)
    }
}
