package unnamed

import com.drabelix.card.maker.free.greetings.fragments.HomeFragment
import com.drabelix.card.maker.free.greetings.model.DataBean

/**
 * Appends a later page of categories to the home list: the "loading more" row goes, the new rows
 * are added at the end, and loading more is allowed again.
 */
class PopulateTask(val fragment: HomeFragment, val dat: ArrayList<DataBean>) : Runnable {
    override fun run() {
        try {
            for (i in fragment.items.size - 1 downTo 0) {
                if ((fragment.items[i] as DataBean).viewType == Constants.VIEW_TYPE_PROGRESS) {
                    fragment.items.removeAt(i)
                    fragment.discoverAdapter?.notifyItemRemoved(i)
                }
            }
            val start = fragment.items.size
            fragment.items.addAll(dat)
            fragment.discoverAdapter?.notifyItemRangeInserted(start, dat.size)
            fragment.discoverAdapter?.loadingMore = false
            fragment.isLoading = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
