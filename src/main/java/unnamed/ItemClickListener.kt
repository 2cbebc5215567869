package unnamed

import android.view.View
import android.widget.AdapterView
import com.drabelix.card.maker.free.greetings.model.FilterItem

/**
 * A tap on one row of the editor's lists: hands the row's position on to the item click listener
 * its adapter holds (none set: the tap does nothing).
 */
class ItemClickListener(
    private val position: Int,
    private val listener: () -> AdapterView.OnItemClickListener?
) : View.OnClickListener {

    constructor(adapter: FontStyleAdapter, position: Int) : this(position, { adapter.itemClickListener })

    constructor(adapter: GradientAdapter, position: Int) : this(position, { adapter.itemClickListener })

    constructor(position: Int, adapter: ColorListAdapter) : this(position, { adapter.itemClickListener })

    constructor(position: Int, adapter: FilterThumbnailAdapter, item: FilterItem) :
            this(position, { adapter.onItemClickListener })

    override fun onClick(view: View) {
        listener()?.onItemClick(null, view, position, position.toLong())
    }
}
