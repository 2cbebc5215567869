/*
 * Removes every DataBean of the promo view type from the home adapter's own list and notifies each
 * removal, so all promo rows go at once.
 */
package unnamed

import com.drabelix.card.maker.free.greetings.adapters.HomeAdapter
import com.drabelix.card.maker.free.greetings.model.DataBean
import android.view.View

/**
 * The promo row's close button: the promo rows leave the home list.
 */
class PromoCancelClickListener(val adapter: HomeAdapter) : View.OnClickListener {
    override fun onClick(view: View) {
        try {
            // Walking from the end keeps the indices still to visit valid: promos at 2 and 5 go as
            // 5, then 2.
            for (i in adapter.items.size - 1 downTo 0) {
                val item = adapter.items[i]
                // Items that are not DataBean stay.
                if (item is DataBean && item.viewType == Constants.VIEW_TYPE_PROMO) {
                    adapter.items.removeAt(i)
                    adapter.notifyItemRemoved(i)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
