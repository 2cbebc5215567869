/*
 * Shows a no-internet message in the card fragment's empty-cards text view, but only when the
 * fragment has no cards and no connected active network is found. Connectivity comes from
 * ConnectivityManager.activeNetworkInfo, and any exception while checking counts as disconnected.
 * When cards exist or a connection is found, the task changes nothing.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment

class NoInternetCheckTask(val fragment: CardsFragment) : Runnable {

    override fun run() {
        // A non-empty card list skips the check entirely, so the message never covers loaded
        // cards.
        if (fragment.cards.size == 0) {
            // requireActivity throws IllegalStateException if the fragment is detached, and that
            // call sits outside the try below.
            val context = fragment.requireActivity()
            var connected = false
            try {
                val connec =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // A null network and a network that is not connected both leave connected false.
                connected =
                    connec.activeNetworkInfo != null && connec.activeNetworkInfo!!.isConnected
            } catch (e: Exception) {
                // Any failure counts as no connection
            }

            if (!connected) {
                // The view lookup can return null, for example once the fragment's views are gone,
                // so the text is only set when the view exists.
                if (fragment.findCachedViewById(ViewIds.textViewEmptyCards) as AppCompatTextView? != null
                ) {
                    (fragment.findCachedViewById(
                        ViewIds.textViewEmptyCards
                    ) as AppCompatTextView).text =
                        MyApplication.getInstance().context!!.getString(
                            R.string.no_internet
                        )
                    (fragment.findCachedViewById(ViewIds.textViewEmptyCards) as AppCompatTextView).visibility =
                        View.VISIBLE
                }
            }
        }
    }
}
