package unnamed

import android.view.View

/**
 * Hands a tap on the pack (subcategory) strip to the strip's item click listener.
 */
class PackSelectRunnable(val adapter: SubCategoryAdapter, val view: View?, val position: Int) : Runnable {
    override fun run() {
        adapter.onItemClickListener?.onItemClick(null, view, position, position.toLong())
    }
}
