package unnamed

import android.content.Context
import android.net.ConnectivityManager
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.model.DataBean
import kotlin.jvm.internal.Ref

/**
 * Runnable that removes the last "loading more" row from the card list and, while more cards
 * exist and the device is online, appends a loading row and loads the next page.
 */
class CardRefreshTask(val fragment: SearchCardsFragment) : Runnable {

    /**
     * Runs only while the list holds between 1 and totalCount - 1 cards; an empty or full list is
     * left untouched.
     */
    override fun run() {
        val frag = fragment
        // Only proceed while the list is non-empty and shorter than totalCount
        if (frag.cards.size > 0 && frag.cards.size < frag.totalCount) {
            var adIndex = -1
            var foundAt = false
            // The scan does not stop at a match, so adIndex ends at the last loading row when there
            // are several; earlier ones stay.
            for (i in 0 until frag.cards.size) {
                if ((frag.cards[i] as DataBean).viewType == AppConstants.VIEW_TYPE_LOADING) {
                    foundAt = true
                    adIndex = i
                }
            }
            if (foundAt && adIndex != -1) {
                // Remove from the list before notifying so the adapter sees the new size at the
                // reported index.
                frag.cards.removeAt(adIndex)
                frag.cardsAdapter!!.notifyItemRemoved(adIndex)
                (frag.findCachedViewById(R.id.recyclerViewCards) as RecyclerView)
                    .post(ScrollAfterRemovalTask(frag, Ref.IntRef().also { it.element = adIndex }))
            }
            if (frag.hasMore) {
                var isConnected = false
                val ctx = frag.requireContext()
                // Any failure while reading connectivity is treated as offline, so no row is added
                // and nothing more is fetched.
                try {
                    val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val dataBytes = cm.activeNetworkInfo
                    if (dataBytes != null && dataBytes.isConnected) {
                        isConnected = true
                    }
                } catch (e: Exception) {
                    isConnected = false
                }
                if (isConnected) {
                    // The loading row goes at the end, so after the add its index is size - 1.
                    frag.cards.add(AppConstants.LOADING_ITEM)
                    frag.cardsAdapter!!.notifyItemInserted(frag.cards.size - 1)
                    (frag.findCachedViewById(R.id.recyclerViewCards) as RecyclerView)
                        .post(ScrollToEndTask(frag))
                    frag.pageNumber++
                    frag.fetchCards(false)
                }
            }
        }
    }
}
