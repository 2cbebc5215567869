package unnamed

import android.view.View

/**
 * A tap on a favourite's options icon: handed to the adapter's listener (the remove dialog).
 */
class CardOptionsClickListener(val adapter: CardAdapter, val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.listener?.onItemClick(position)
    }
}
