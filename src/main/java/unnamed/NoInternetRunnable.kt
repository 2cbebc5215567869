/*
 * Runnable that shows the no-internet message in the fragment's empty-cards text when the card
 * list is empty and the connectivity manager reports no connected network.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication

/**
 * No-internet fallback used when the cards list is empty.
 */
class NoInternetRunnable(val owner: SearchCardsFragment) : Runnable {
    override fun run() {
        if (owner.cards.isEmpty()) {
            // requireContext throws if the fragment is no longer attached when this runs.
            val context: Context = owner.requireContext()
            val connected: Boolean = try {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                manager.activeNetworkInfo != null && manager.activeNetworkInfo!!.isConnected
            } catch (e: Exception) {
                false
            }
            if (!connected) {
                // The fragment's view is null once it has been destroyed, and then nothing is
                // shown.
                val textEmptyCards = owner.view?.findViewById<AppCompatTextView>(
                    R.id.textViewEmptyCards
                )
                if (textEmptyCards != null) {
                    textEmptyCards.text =
                        MyApplication.instance.context!!.getString(R.string.no_internet)
                    owner.requireView().findViewById<AppCompatTextView>(R.id.textViewEmptyCards)
                        .visibility = View.VISIBLE
                }
            }
        }
    }
}
