package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.drabelix.card.maker.free.greetings.R

/**
 * A cards request failed. A network failure (1000) is tried again while online; otherwise loading
 * ends, and an empty list says there is no internet or nothing was found.
 */
class RetryRunnable(val errorCode: Int, val fragment: SearchCardsFragment) : Runnable {
    override fun run() {
        try {
            if (fragment.view == null) return
            if (errorCode == 1000 && AppUtils.isNetworkConnected(fragment.requireContext())) {
                fragment.fetchCards(fragment.cards.size == 0)
            } else {
                fragment.isLoading = false
                if (fragment.cards.size == 0) {
                    val empty = fragment.requireView().findViewById<AppCompatTextView>(R.id.textViewEmptyCards)
                    empty.visibility = View.VISIBLE
                    empty.text = fragment.getString(if (errorCode == 1000) R.string.no_internet else R.string.no_data_found)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
