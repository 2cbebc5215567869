package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A tap on a card of a card grid (a favourites or saved cards list), handed to the adapter's item
 * click listener with the card's position.
 */
class CardClickListener(val adapter: RecyclerView.Adapter<*>, val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (adapter) {
            is ImageListAdapter<*> -> adapter.onItemClickListener?.onItemClick(null, view, position, position.toLong())
            is FileCardAdapter -> adapter.onItemClickListener?.onItemClick(null, view, position, adapter.getItemId(position))
        }
    }
}
