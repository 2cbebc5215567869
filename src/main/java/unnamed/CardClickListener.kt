package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A tap on a card of a card grid, reported to the adapter's item click listener with its position.
 */
class CardClickListener(val adapter: RecyclerView.Adapter<*>, val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (adapter is FileCardAdapter) {
            adapter.onItemClickListener?.onItemClick(null, view, position, adapter.getItemId(position))
        }
    }
}
