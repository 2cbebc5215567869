/*
 * Shows a list of ColorNameItem entries as separator rows or colour swatches, picking the layout
 * from each item's itemType. Swatch rows show an icon for picker, hex, multi-colour or gradient
 * entries, and otherwise an oval filled with the item's colour plus a ring when selected.
 * selectColor sets the selected flags from a colour value and refreshes the list, and a tap on a
 * swatch goes to ItemClickListener with its position.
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

import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.model.ColorNameItem

class ColorListAdapter(var activity: Activity, var colorList: ArrayList<ColorNameItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Index of the last item matched by selectColor; it keeps its old value when no item matches.
     */
    var selectedPosition = 0
    var itemClickListener: AdapterView.OnItemClickListener? = null

    override fun getItemCount(): Int {
        return colorList.size
    }

    override fun getItemViewType(position: Int): Int {
        return (colorList[position].itemType)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            // Separator rows need no binding, so only swatch holders are filled.
            if (holder is TextColorViewHolder) {

                // The flags are tested in this order, so an item marked both pick and gradient
                // shows the picker icon.
                if (colorList[position].isPickColor) {

                    holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewTextColor)
                        .setImageResource(R.drawable.ic_color_picker)
                } else if (colorList[position].isHexCode) {

                    holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewTextColor)
                        .setImageResource(R.drawable.ic_hex_color)
                } else if (colorList[position].isMultiColor) {

                    holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewTextColor)
                        .setImageResource(R.drawable.ic_more_color)
                } else if (colorList[position].isGradient) {

                    holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewTextColor)
                        .setImageResource(R.drawable.ic_gradient)
                } else {

                    // A new oval is built on each bind and tinted with colorName as an ARGB int.
                    val bc = GradientDrawable()
                    bc.shape = GradientDrawable.OVAL
                    bc.setColor(colorList[position].colorName)
                    holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewTextColor)
                        .setImageDrawable(bc)

                    if (colorList[position].isSelected) {
                        holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewTextColor)
                            .setBackgroundResource(R.drawable.drawable_color_selected)
                    } else {
                        // Resource 0 removes the ring, so a recycled row that was selected earlier
                        // loses it.
                        holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewTextColor)
                            .setBackgroundResource(0)
                    }
                }
                // The listener holds the position from this bind and is replaced on the next bind.
                holder.itemView.setOnClickListener(
                    ItemClickListener(
                        position,
                        this,
                    )
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // itemType 1 gives a separator row; any other value gives a swatch row.
        when (viewType) {

            1 -> {
                val v = LayoutInflater.from(activity)
                    .inflate(R.layout.adapter_item_line_separator, parent, false)
                return SeparatorViewHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(activity)
                    .inflate(R.layout.adapter_item_text_color, parent, false)
                return TextColorViewHolder(v)
            }
        }
    }

    inner class TextColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The argument is compared with each item's colorName. Each equal item is selected and all
     * others are cleared; with duplicates the last match sets the index, so colours [5, 7, 5] and
     * argument 5 return 2. With no match every item is cleared and 0 is returned.
     */
    fun selectColor(selectedPostion: Int): Int {
        var index = 0
        try {
            for (i in colorList.indices) {
                if (selectedPostion == colorList[i].colorName) {
                    colorList[i].isSelected = true
                    selectedPosition = i
                    index = i
                } else {
                    colorList[i].isSelected = false
                }
            }
            // A full refresh is used because any row's selected flag may have changed.
            notifyDataSetChanged()

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return index
    }

    inner class SeparatorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
