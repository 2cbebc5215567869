package unnamed

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.model.DataBean
import kotlin.jvm.internal.Ref

/**
 * The subcategory ("pack") strip under a category's cards: one chip per subcategory, the selected
 * one highlighted. A tap selects the chip and goes to the item click listener.
 */
class PackAdapter(
    activity: Activity,
    packs: ArrayList<Any>,
    recyclerView: RecyclerView,
    viewType: Int
) : ImageListAdapter<Any>(activity, packs, recyclerView, viewType) {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemType(position: Int, item: Any): Int {
        return R.layout.adapter_item_pack
    }

    override fun createViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return PackItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            val pack = items[position] as DataBean
            val name = holder.itemView.findViewById<AppCompatTextView>(R.id.textViewPackName)
            name.text = pack.name
            holder.itemView.isSelected = pack.isSelected
            name.setTextColor(ContextCompat.getColor(activity!!, if (pack.isSelected) R.color.white else R.color.black))
            val itemViewHolder = Ref.ObjectRef<PackItemViewHolder>()
            itemViewHolder.element = holder as PackItemViewHolder
            holder.itemView.setOnClickListener(PackClickListener(itemViewHolder, this, position))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class PackItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    init {
        setItems(packs)
    }
}
