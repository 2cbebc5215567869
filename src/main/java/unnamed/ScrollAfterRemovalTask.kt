package unnamed

import kotlin.jvm.internal.Ref

/**
 * After a row was taken out of the cards grid, the rows from there on are bound again.
 */
class ScrollAfterRemovalTask(val fragment: SearchCardsFragment, val index: Ref.IntRef) : Runnable {
    override fun run() {
        try {
            fragment.cardsAdapter?.notifyItemRangeChanged(index.element, fragment.cards.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
