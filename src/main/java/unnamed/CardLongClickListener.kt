package unnamed

import android.view.View

/**
 * A long press on a saved card, reported to the adapter's item long click listener.
 */
class CardLongClickListener(val adapter: FileCardAdapter, val position: Int) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        val listener = adapter.onItemLongClickListener ?: return false
        return listener.onItemLongClick(null, view, position, adapter.getItemId(position))
    }
}
