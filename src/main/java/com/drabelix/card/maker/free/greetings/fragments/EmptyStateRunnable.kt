/*
 * Deferred check run against a CardsFragment whose card list is still empty: kind 0 reloads the
 * cards, and kind 1 shows a no-internet message in the empty-list text view when no network is
 * connected. Any other kind does nothing.
 */
package com.drabelix.card.maker.free.greetings.fragments

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.drabelix.card.maker.free.greetings.R
import unnamed.ViewIds

internal class EmptyStateRunnable(
	private val kind: Int,
	private val owner: Any
) : Runnable {

	override fun run() {
		when (kind) {
			0 -> {
				// A list that filled in the meantime means data arrived, so nothing is done.
				if ((owner as CardsFragment).cards.size == 0) {
					// Loads only when the list is still empty and the list is not a search (mode -2).
					if (owner.listMode != -2) {
						owner.reloadCards()
					}
				}
			}
			1 -> {
				if ((owner as CardsFragment).cards.size == 0) {
					owner.run {
						// Connectivity counts as false when the fragment has no context, there is
						// no active network, or the lookup throws.
						val isInternetConnected: Boolean = owner.context?.let { context ->
							try {
								val connectivityManager =
									context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
								connectivityManager.activeNetworkInfo?.let { networkInfo ->
									networkInfo.isConnected
								} ?: false
							} catch (_: Exception) {
								false
							}
						} ?: false
						// When connected, the text view is left unchanged.
						if (!isInternetConnected) {
							// The view may already be gone if the fragment's view was destroyed
							if ((owner.findCachedViewById(ViewIds.textViewEmptyCards) as AppCompatTextView?) != null) {
								(owner.findCachedViewById(ViewIds.textViewEmptyCards) as AppCompatTextView).text =
									owner.getString(R.string.no_internet)
								(owner.findCachedViewById(ViewIds.textViewEmptyCards) as AppCompatTextView).visibility =
									View.VISIBLE
							}
						}
					}
				}
			}
		}
	}
}
