package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A tap on a card's options icon, reported to the adapter's options listener with its position.
 */
class CardOptionsClickListener(val adapter: RecyclerView.Adapter<*>, val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (adapter is FileCardAdapter) {
            adapter.selectionListener?.onSelected(position)
        }
    }
}
