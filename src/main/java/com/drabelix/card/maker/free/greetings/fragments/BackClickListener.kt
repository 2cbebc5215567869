/*
 * Click listener that forwards a click to the MainActivity hosting the CardsFragment owner as a
 * back press, for kind 0 or 1.
 */
package com.drabelix.card.maker.free.greetings.fragments

import android.view.View
import com.drabelix.card.maker.free.greetings.main.MainActivity

internal class BackClickListener(
	private val kind: Int,
	private val owner: Any
) : View.OnClickListener {

	override fun onClick(view: View) {
		// Any other kind ignores the click.
		when (kind) {
			0 -> {
				((owner as CardsFragment).requireActivity() as MainActivity).onBackPressed()
			}
			1 -> {
				((owner as CardsFragment).requireActivity() as MainActivity).onBackPressed()
			}
		}
	}
}
