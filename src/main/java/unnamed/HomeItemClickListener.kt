package unnamed

import android.view.View
import com.drabelix.card.maker.free.greetings.adapters.HomeAdapter

/**
 * A tap on a home category row: handed to the adapter's item click listener (HomeFragment's
 * SearchItemClickListener) with the position from bind time.
 */
class HomeItemClickListener(val adapter: HomeAdapter, val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.onItemClickListener?.onItemClick(null, view, position, position.toLong())
    }
}
