package com.drabelix.card.maker.free.greetings.fragments

import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Fixed answers: i and e1 always return true, h always false.
 */
internal class CardsLayoutManager(
	spanCount: Int,
	orientation: Int
) : StaggeredGridLayoutManager(spanCount, orientation) {

	override fun i(): Boolean {
		return true
	}

	override fun h(): Boolean {
		return false
	}

	override fun e1(): Boolean {
		return true
	}
}
