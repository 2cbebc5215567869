package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A tap on a card's options icon, handed to its adapter: a favourite's remove dialog, a saved
 * card's options sheet.
 */
class CardOptionsClickListener(val adapter: RecyclerView.Adapter<*>, val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (adapter) {
            is CardAdapter -> adapter.listener?.onItemClick(position)
            is FileCardAdapter -> adapter.selectionListener?.onSelected(position)
        }
    }
}
