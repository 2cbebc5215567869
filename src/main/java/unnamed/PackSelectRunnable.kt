package unnamed

import android.view.View
import com.drabelix.card.maker.free.greetings.model.DataBean

/**
 * Selects the tapped pack (and only it), redraws the strip and hands the tap to the item click
 * listener.
 */
class PackSelectRunnable(val adapter: PackAdapter, val view: View?, val position: Int) : Runnable {
    override fun run() {
        try {
            for (i in 0 until adapter.items.size) {
                (adapter.items[i] as DataBean).isSelected = i == position
            }
            adapter.notifyDataSetChanged()
            adapter.onItemClickListener?.onItemClick(null, view, position, position.toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
