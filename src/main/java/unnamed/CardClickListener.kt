package unnamed

import android.view.View

/**
 * A tap on a card of an ImageListAdapter list: handed to the adapter's item click listener with
 * the card's position.
 */
class CardClickListener(val adapter: ImageListAdapter<*>, val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.onItemClickListener?.onItemClick(null, view, position, position.toLong())
    }
}
