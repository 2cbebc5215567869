/*
 * RecyclerView adapter that shows FilterItem entries either as separator rows or as image rows,
 * chosen by each item's viewType. onCreateViewHolder picks the layout for the view type.
 * onBindViewHolder fills an image row with its thumbnail, its name and the selection marker.
 * selectFilterByName rewrites the isSelected flags across the items and then redraws every row.
 * Selection state lives on the items themselves, so the caller's list is mutated. Each bound row
 * gets an ItemClickListener built from the position, this adapter and the item.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.model.FilterItem
import com.drabelix.card.maker.free.greetings.views.CircleImageView

class FilterThumbnailAdapter constructor(thumbnailItems: List<FilterItem>, activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val activity: Activity
    var onItemClickListener: AdapterView.OnItemClickListener? = null

    /**
     * Held by reference, not copied, so the isSelected changes made by selectFilterByName are
     * visible to whoever owns the list.
     */
    val items: List<FilterItem>

    init {
        items = thumbnailItems
        this.activity = activity
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The item's own viewType chooses the holder: -1 gives a separator, and any other value gives
     * an image row.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An exception while binding, such as a view id missing from the inflated layout, is
        // printed and the row is left partly bound.
        try {
            // Separator holders get nothing bound and no click listener.
            if (holder is ImageViewHolder) {
                val myViewHolder = holder
                val thumbnailItem: FilterItem = items[position]
                // Both branches set the visibility of both image views because holders are
                // recycled across positions. Position 0 shows the plain image view, and every
                // other row shows its thumbDrawable in the circular view.
                if (position == 0) {
                    myViewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewImageFilter1).setVisibility(View.VISIBLE)
                    myViewHolder.itemView.findViewById<CircleImageView>(ViewIds.imageViewImageFilter).setVisibility(View.GONE)
                } else {
                    myViewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewImageFilter1).setVisibility(View.GONE)
                    myViewHolder.itemView.findViewById<CircleImageView>(ViewIds.imageViewImageFilter).setVisibility(View.VISIBLE)
                    myViewHolder.itemView.findViewById<CircleImageView>(ViewIds.imageViewImageFilter).setImageResource(thumbnailItem.thumbDrawable)
                }
                myViewHolder.itemView.findViewById<AppCompatTextView>(ViewIds.textViewFilterName).setText(thumbnailItem.filterName)
                // The select marker and the name's selected state follow isSelected. Both branches
                // reset them so that a recycled holder does not keep an old highlight.
                if (thumbnailItem.isSelected) {
                    myViewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewImageFilterSelect).setVisibility(View.VISIBLE)
                    myViewHolder.itemView.findViewById<AppCompatTextView>(ViewIds.textViewFilterName).setSelected(true)
                } else {
                    myViewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewImageFilterSelect).setVisibility(View.GONE)
                    myViewHolder.itemView.findViewById<AppCompatTextView>(ViewIds.textViewFilterName).setSelected(false)
                }
                // A fresh listener is attached on every bind, so it always carries the position
                // that is currently bound.
                myViewHolder.itemView.setOnClickListener(ItemClickListener(position, this, thumbnailItem))
            }
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }

    public override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: View
        // -1 is the separator type that createFilterItems places between groups.
        if (viewType == -1) {
            view =
                LayoutInflater.from(activity).inflate(R.layout.adapter_item_filter_line_separator, viewGroup, false)
            return SeparatorViewHolder(view)
        }
        view = LayoutInflater.from(activity).inflate(R.layout.adapter_item_image_filter, viewGroup, false)
        return ImageViewHolder(view)
    }

    /**
     * Clears every item's isSelected, marks each item whose name equals filterName ignoring case,
     * and returns the index of the last match. An empty name selects item 0 and returns 0. When
     * nothing matches, no item stays selected and 0 is still returned. For example, with the
     * createFilterItems list, "fb1" selects index 10 and returns 10.
     */
    fun selectFilterByName(filterName: String): Int {
        var selectedIndex = 0
        try {
            val n = items.size
            var ii = 0
            while (ii < n) {
                if (items.get(ii).isSelected) {
                    items.get(ii).isSelected = false
                }
                if (filterName.length > 0) {
                    if (items.get(ii).filterName.equals(filterName, ignoreCase = true)) {
                        items.get(ii).isSelected = true
                        selectedIndex = ii
                    }
                } else {
                    // For an empty name this runs on every pass. Item 0's flag is cleared only on
                    // the first pass, before this line, so item 0 always ends up selected.
                    items.get(0).isSelected = true
                }
                ii++
            }
            // Redraws every row, because neither the old nor the new selected position is tracked
            // separately.
            notifyDataSetChanged()
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
        return selectedIndex
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class SeparatorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
