package unnamed

/**
 * After the "loading more" row was added at the end of the cards grid, that last row is bound
 * again.
 */
class ScrollToEndTask(val fragment: SearchCardsFragment) : Runnable {
    override fun run() {
        try {
            fragment.cardsAdapter?.notifyItemRangeChanged(fragment.cards.size - 1, fragment.cards.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
