/*
 * Shows color swatches in a RecyclerView, with separator rows chosen by each item's type. Binding
 * draws position 0 as a fixed "none" image and every other color row as an oval filled with the
 * item's color. The selected row gets a background, and a tint overlay unless it is at position 0.
 * A click passes the bound position to colorListener and then calls selectColorIndex. That method
 * rewrites the selected flag of every item in the shared colorItems list and refreshes all rows.
 */
package unnamed

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.model.ColorNameItem

class ColorAdapter(var activity: Activity, var colorItems: ArrayList<ColorNameItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClickListener: AdapterView.OnItemClickListener? = null
    inner class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    }

    inner class SeparatorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    }
    /**
     * Receives the bound position of a clicked color row, before the selection flags are
     * rewritten.
     */
    var colorListener: OnColorSelectedListener? = null
    interface OnColorSelectedListener {
        fun onColorSelected(colorIndex: Int)
    }

    override fun getItemCount(): Int {
        return colorItems.size
    }

    /**
     * The item type is also the view type. onCreateViewHolder treats 1 as a separator and every
     * other value as a color row.
     */
    override fun getItemViewType(position: Int): Int {
        return colorItems[position].itemType
    }

    /**
     * Only ColorViewHolder rows are bound; separator rows stay as inflated. An exception is
     * printed, and the row keeps whatever was already set on it.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        try {
            if (viewHolder is ColorViewHolder) {
                // Position 0 is the "none" entry and gets a fixed image instead of a colored
                // swatch.
                if (i == 0) {
                    viewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewTextColor)
                        .setImageResource(R.drawable.selector_none)
                } else {
                    // The oval GradientDrawable filled with the item's color is passed as the
                    // placeholder of this Glide request, circle-cropped and without animation.
                    val requestCreator = Glide.with(activity).asDrawable().load("")
                    GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        setColor(colorItems[i].colorName)
                    }.also {
                        requestCreator.placeholder(it).apply(RequestOptions().circleCrop().dontAnimate())
                            .into(
                                viewHolder.itemView.findViewById<AppCompatImageView>(
                                    ViewIds.imageViewTextColor
                                )
                            )
                    }

                }

                // Both branches set the overlay and the background, because a recycled view keeps
                // the previous row's state.
                if (colorItems[i].isSelected) {
                    // Position 0 never shows the tint overlay, even when selected; it only gets
                    // the selected background.
                    if (i != 0) {
                        viewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewTintAlpha)
                            .visibility = View.VISIBLE
                    } else {
                        viewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewTintAlpha)
                            .visibility = View.GONE
                    }
                    viewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewTextColor)
                        .setBackgroundResource(R.drawable.drawable_color_selected)

                } else {
                    viewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewTintAlpha)
                        .visibility = View.GONE
                    viewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewTextColor)
                        .setBackgroundResource(0)
                }

                // Position i is captured at bind time. The click does nothing unless
                // onItemClickListener or colorListener is set.
                viewHolder.itemView.setOnClickListener {
                    if (onItemClickListener != null || colorListener != null) {
                        colorListener?.onColorSelected(i)
                        // Selection goes by color value, not by the clicked position. If several
                        // items share the color, all of them are flagged.
                        selectColorIndex(colorItems[i].colorName)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * View type 1 inflates the separator layout; every other type inflates the color row layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(activity)
        val view: View
        if (i == 1) {
            view = inflater.inflate(R.layout.adapter_item_line_separator, viewGroup, false)
            viewHolder = SeparatorViewHolder(view)
        } else {
            view = inflater.inflate(R.layout.adapter_item_text_color, viewGroup, false)
            viewHolder = ColorViewHolder(view)
        }

        return viewHolder
    }

    /**
     * Flags every item whose color equals colorName as selected, clears the rest, and returns the
     * index of the last match. Example: if positions 1 and 3 hold that color, both are flagged and
     * 3 is returned.
     */
    fun selectColorIndex(colorName: Int): Int {
        var colorIndex = 0
        try {
            for (item in 0 until colorItems.size) {
                if (colorName == colorItems[item].colorName) {
                    colorIndex = item
                    colorItems[item].isSelected = true
                } else {
                    colorItems[item].isSelected = false
                }
            }
            // With no match, colorIndex stays 0, so the first item is flagged as the fallback. A
            // match only at position 0 gives the same result.
            if (colorIndex == 0) {
                colorItems[0].isSelected = true
            }
            // Refreshes every row so that the old and new selection are both redrawn.
            notifyDataSetChanged()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return colorIndex
    }

}
