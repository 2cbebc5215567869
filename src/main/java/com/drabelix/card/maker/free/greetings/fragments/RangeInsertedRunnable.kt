/*
 * Tells the cards adapter that newItems fill the end of the fragment's list, for kind 0 or 1: 10
 * cards with 4 new gives start 6, count 4.
 */
package com.drabelix.card.maker.free.greetings.fragments

internal class RangeInsertedRunnable(
	private val kind: Int,
	private val owner: Any
) : Runnable {

	override fun run() {
		when (kind) {
			// Requires newItems already appended to cards and a non-null adapter.
			0 -> {
				(owner as DataObserver).fragment.cardsAdapter!!.notifyItemRangeInserted(
					owner.fragment.cards.size - owner.newItems.size, owner.newItems.size
				)
			}
			1 -> {
				(owner as DataObserver).fragment.cardsAdapter!!.notifyItemRangeInserted(
					owner.fragment.cards.size - owner.newItems.size, owner.newItems.size
				)
			}
		}
	}
}
