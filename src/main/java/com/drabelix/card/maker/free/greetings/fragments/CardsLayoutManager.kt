package com.drabelix.card.maker.free.greetings.fragments

import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Fixed answers: canScrollVertically and supportsPredictiveItemAnimations always return true,
 * canScrollHorizontally always false.
 */
internal class CardsLayoutManager(
	spanCount: Int,
	orientation: Int
) : StaggeredGridLayoutManager(spanCount, orientation) {

	override fun canScrollVertically(): Boolean {
		return true
	}

	override fun canScrollHorizontally(): Boolean {
		return false
	}

	override fun supportsPredictiveItemAnimations(): Boolean {
		return true
	}
}
