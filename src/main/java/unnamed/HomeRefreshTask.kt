/*
 * Loads the next page of home categories when the list is non-empty and shows fewer categories
 * than totalCount. It first drops the progress row. Then, if no load is running and a network is
 * connected, it appends the loading item, posts a DiscoverPostRunnable to the discover list,
 * advances pageNumber and calls fetchCategories(false). When offline, the progress row is removed
 * and nothing replaces it.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.fragments.HomeFragment
import com.drabelix.card.maker.free.greetings.model.DataBean

class HomeRefreshTask(val fragment: HomeFragment) : Runnable {

    override fun run() {
        val homeFragment = this.fragment
        // Nothing happens for an empty list or one that already shows all totalCount categories
        // (category rows only: the banner and header rows are not in the server's count).
        if (homeFragment.items.size > 0 && homeFragment.items.count { (it as DataBean).viewType == 0 } < homeFragment.totalCount) {
            val size = homeFragment.items.size
            var found = false
            var index = -1
            // There is no break: with several progress rows, the last one's index is kept and only
            // that row is removed.
            for (i in 0 until size) {
                if ((homeFragment.items[i] as DataBean).viewType == Constants.VIEW_TYPE_PROGRESS) {
                    index = i
                    found = true
                }
            }
            if (found && index != -1) {
                homeFragment.items.removeAt(index)
                homeFragment.discoverAdapter!!.notifyItemRangeRemoved(index, 1)
                // Rows from the removed index onward are marked changed so they rebind at their
                // shifted positions.
                homeFragment.discoverAdapter!!.notifyItemRangeChanged(index, homeFragment.items.size)
            }
            // While a load is already running, both the connectivity check and the new request are
            // skipped.
            if (!homeFragment.isLoading) {
                val requireContext: Context = homeFragment.requireContext()
                var connected: Boolean
                try {
                    // Any exception here counts as offline.
                    val connectivityManager = requireContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    if (connectivityManager.activeNetworkInfo != null) {
                        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
                        connected = activeNetworkInfo!!.isConnected
                    } else {
                        connected = false
                    }
                } catch (e: Exception) {
                    connected = false
                }
                if (connected) {
                    homeFragment.items.add(AppConstants.LOADING_ITEM)
                    // The item was just appended, so its position is the new last index, size - 1.
                    homeFragment.discoverAdapter!!.notifyItemRangeInserted(homeFragment.items.size - 1, 1)
                    homeFragment.requireView().findViewById<RecyclerView>(ViewIds.recyclerViewDiscover).post(DiscoverPostRunnable(homeFragment))
                    // pageNumber is advanced before fetchCategories is called.
                    homeFragment.pageNumber++
                    homeFragment.fetchCategories(false)
                }
            }
        }
    }
}
