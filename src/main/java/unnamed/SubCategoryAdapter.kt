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
 * The subcategory strip of a category's cards: "All" and each subcategory by name, the selected
 * one highlighted. A tap goes to the item click listener.
 */
class SubCategoryAdapter(
    activity: Activity,
    subCategories: ArrayList<Any>,
    recyclerView: RecyclerView,
    viewType: Int
) : ImageListAdapter<Any>(activity, subCategories, recyclerView, viewType, null) {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemType(position: Int, item: Any): Int {
        return R.layout.adapter_item_sub_category
    }

    override fun createViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val subCategory = items[position] as DataBean
        val name = holder.itemView.findViewById<AppCompatTextView>(ViewIds.textViewPackName)
        name.text = subCategory.name
        name.setTextColor(ContextCompat.getColor(activity, if (subCategory.isSelected) R.color.white else R.color.black))
        name.setBackgroundResource(if (subCategory.isSelected) R.drawable.bg_sub_category_selected else R.drawable.bg_sub_category)
        val holderRef = Ref.ObjectRef<RecyclerView.ViewHolder>()
        holderRef.element = holder
        holder.itemView.setOnClickListener(PackClickListener(holderRef, this, position))
    }

    init {
        setItems(subCategories)
    }
}
