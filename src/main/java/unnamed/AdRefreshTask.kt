/*
 * Paging step for the cards fragment. When the list holds some cards but fewer than totalCount, it
 * first removes the last loading placeholder. Then, if hasMore is set and the network reports
 * connected, it appends a fresh placeholder, increments pageNumber and calls loadCards(false).
 * Each adapter change is followed by a runnable posted to the cards RecyclerView.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment
import com.drabelix.card.maker.free.greetings.model.DataBean
import kotlin.jvm.internal.Ref

/**
 * Removes the placeholder row from the card list and, when more cards may follow
 * and the device is online, appends a new placeholder and requests more cards.
 * [tag] – the cards fragment whose list is updated.
 */
class AdRefreshTask(private val tag: CardsFragment) : Runnable {

    override fun run() {
        // An empty list, or one already at or above totalCount, does nothing; with totalCount 20,
        // only sizes 1 to 19 go on.
        if (tag.cards.size > 0 && tag.cards.size < tag.totalCount) {
            val position = Ref.IntRef()
            position.element = -1
            var found = false
            val size = tag.cards.size
            // Remember the last placeholder row in the list
            for (i in 0 until size) {
                // Every element is cast to DataBean. The loop does not break, so the last
                // placeholder wins: placeholders at 3 and 9 give 9.
                if ((tag.cards[i] as DataBean).viewType == AppConstants.VIEW_TYPE_LOADING) {
                    position.element = i
                    found = true
                }
            }
            // The index is kept in an IntRef so that the posted PlaceholderRemovedRunnable
            // receives the removed position.
            if (found && position.element != -1) {
                tag.cards.removeAt(position.element)
                val adapter = tag.cardsAdapter!!
                adapter.notifyItemRangeRemoved(position.element, 1)
                tag.requireView().findViewById<RecyclerView>(R.id.recyclerViewCards)
                    .post(PlaceholderRemovedRunnable(tag, position))
            }
            if (tag.hasMore) {
                val context = tag.requireContext()
                // A null active network counts as offline, and so does any exception thrown by the
                // connectivity lookup.
                val isConnected = try {
                    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    if (manager.activeNetworkInfo != null) {
                        manager.activeNetworkInfo!!.isConnected
                    } else {
                        false
                    }
                } catch (e: Exception) {
                    false
                }
                if (isConnected) {
                    tag.cards.add(AppConstants.LOADING_ITEM)
                    val adapter = tag.cardsAdapter!!
                    adapter.notifyItemRangeInserted(tag.cards.size - 1, 1)
                    tag.requireView().findViewById<RecyclerView>(R.id.recyclerViewCards)
                        .post(PlaceholderAddedRunnable(tag))
                    tag.pageNumber++
                    tag.loadCards(false)
                }
            }
        }
    }
}
