package unnamed

import android.net.ConnectivityManager
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.model.DataBean
import kotlin.jvm.internal.Ref

/**
 * Removes the placeholder row from the card list and, when more cards may follow
 * and the device is online, appends a new placeholder and requests more cards.
 * [tag] – the cards fragment whose list is updated.
 */
class AdRefreshTask(private val tag: CardsFragment2) : Runnable {

    override fun run() {
        // Runs only when the list is non-empty and holds fewer than totalCards entries. An empty
        // or already complete list is left untouched.
        if (tag.cardList.size > 0 && tag.cardList.size < tag.totalCards) {
            val position = Ref.IntRef()
            position.element = -1
            var found = false
            val size = tag.cardList.size
            // Remember the last placeholder row in the list
            for (i in 0 until size) {
                // The cast throws if any entry is not a DataBean.
                if ((tag.cardList[i] as DataBean).viewType == Constants.VIEW_TYPE_PLACEHOLDER) {
                    position.element = i
                    found = true
                }
            }
            // position stays -1 when no placeholder exists, so nothing is removed.
            if (found && position.element != -1) {
                tag.cardList.removeAt(position.element)
                val adapter = tag.cardAdapter!!
                // position.element still holds the index the row had before removeAt.
                adapter.a.e(position.element, 1)
                tag.requireView().findViewById<RecyclerView>(R.id.recyclerViewCards)
                    .post(PlaceholderRemovedRunnable(tag, position))
            }
            if (tag.canLoadMore) {
                val context = tag.requireContext()
                // Any failure while reading connectivity counts as offline, so no placeholder is
                // added and no load starts.
                val isConnected = try {
                    val manager = context.getSystemService("connectivity") as ConnectivityManager
                    if (manager.activeNetworkInfo != null) {
                        manager.activeNetworkInfo!!.isConnected
                    } else {
                        false
                    }
                } catch (e: Exception) {
                    false
                }
                if (isConnected) {
                    tag.cardList.add(Constants.placeholderItem)
                    val adapter = tag.cardAdapter!!
                    adapter.a.d(tag.cardList.size - 1, 1)
                    tag.requireView().findViewById<RecyclerView>(R.id.recyclerViewCards)
                        .post(PlaceholderAddedRunnable(tag))
                    // The page only advances when a load is actually started. An offline run never
                    // skips a page.
                    tag.currentPage++
                    tag.loadCards(false)
                }
            }
        }
    }
}
