/*
 * Shows font type names as a RecyclerView list, painting the selected entry white and the rest in
 * the default font style color. Selection lives both in selectedPosition and in each
 * FontTypeTable's isSelected flag; selectPosition keeps the two in step and then rebinds every
 * row. Each row's click is handed to an ItemClickListener built from this adapter and the row
 * index.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.db.FontTypeTable

import kotlinx.android.synthetic.main.adapter_item_font_style.view.textViewFontStyle

class FontStyleAdapter(
  val activity: Activity,
  var fontTypes: ArrayList<FontTypeTable>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Index of the selected font type, or -1 when none is; any other value must be a valid index
   * into fontTypes, since selectPosition writes through it.
   */
  var selectedPosition = -1
  var itemClickListener: AdapterView.OnItemClickListener? = null

  override fun getItemCount(): Int = fontTypes.size

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
    try {
      val viewHolder = holder as FontStyleViewHolder
      viewHolder.itemView.textViewFontStyle.text = fontTypes[i].typeName
      if (fontTypes[i].isSelected) {
        viewHolder.itemView.textViewFontStyle.setTextColor(
          ContextCompat.getColor(activity, R.color.white))
        viewHolder.itemView.textViewFontStyle.alpha = 1f
      } else {
        viewHolder.itemView.textViewFontStyle.setTextColor(
          ContextCompat.getColor(activity, R.color.font_style_default))
        viewHolder.itemView.textViewFontStyle.alpha = 1f
      }
      viewHolder.itemView.setOnClickListener(ItemClickListener(this, i))

    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = LayoutInflater.from(activity).inflate(R.layout.adapter_item_font_style, parent,
      false)
    return FontStyleViewHolder(view)
  }

  fun selectPosition(position: Int) {
    try {
      // Moving to a new valid index clears the old entry's flag first, e.g. going from 2 to 5
      // clears index 2 and sets index 5; picking the current index again changes nothing but still
      // rebinds.
      if (selectedPosition != position && position != -1) {
        if (selectedPosition != -1) {
          fontTypes[selectedPosition].isSelected = false
        }
        fontTypes[position].isSelected = true
        selectedPosition = position
      } else if (position == -1) {
        if (selectedPosition != -1) {
          fontTypes[selectedPosition].isSelected = false
        }
        selectedPosition = position
      }
      notifyDataSetChanged()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  inner class FontStyleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
      // Marks the holder as not recyclable, so RecyclerView will not reuse it for another
      // position.
      setIsRecyclable(false)
    }
  }
}
