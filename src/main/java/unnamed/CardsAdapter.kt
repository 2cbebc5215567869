package unnamed

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.model.DataBean

/**
 * The cards grid: server templates (DataBean) and the "loading more" row. A card shows its preview
 * in the template's orientation, its favourite button and a PRO / LOCKED badge; a tap goes to the
 * item click listener, the favourite button to the option callback.
 */
class CardsAdapter(
    activity: Activity,
    cards: ArrayList<Any>,
    recyclerView: RecyclerView,
    viewType: Int,
    imageViewToTheTop: ImageView?
) : ImageListAdapter<Any>(activity, cards, recyclerView, viewType, imageViewToTheTop) {

    interface OptionCallback {
        fun onOptionClick(position: Int)
    }

    private var optionCallback: OptionCallback? = null

    fun setOptionCallback(callback: OptionCallback) {
        optionCallback = callback
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemType(position: Int, item: Any): Int {
        return if ((item as DataBean).viewType == AppConstants.VIEW_TYPE_LOADING) R.layout.adapter_item_progress else R.layout.adapter_item_cards
    }

    override fun createViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == R.layout.adapter_item_progress) ProgressViewHolder(view) else CardViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            if (holder !is CardViewHolder) return
            val card = items[position] as DataBean
            val image = card.preview_image
            // Taller than wide is portrait (1:1.4), anything else square.
            val ratio = if (image != null && image.files.original.height > image.files.original.width) "H, 1:1.4" else "H, 1:1"
            val layout = holder.itemView.findViewById<ConstraintLayout>(R.id.layoutCardItem)
            val cs = ConstraintSet()
            cs.clone(layout)
            cs.setDimensionRatio(R.id.imageViewCardPh, ratio)
            cs.setDimensionRatio(R.id.imageViewCardThumb, ratio)
            cs.applyTo(layout)
            holder.itemView.findViewById<AppCompatImageView>(R.id.imageViewCardPh)
                .setImageResource(if (ratio == "H, 1:1.4") R.drawable.ic_ph_p else R.drawable.ic_ph_s)

            Glide.with(activity!!)
                .load(if (image != null) image.folder_path + image.name else "")
                .thumbnail(Glide.with(activity!!).load(if (image != null) image.folder_path + "128px/" + image.name else ""))
                .apply(RequestOptions().centerCrop())
                .into(holder.itemView.findViewById<AppCompatImageView>(R.id.imageViewCardThumb))

            holder.itemView.findViewById<AppCompatImageView>(R.id.imageViewCardOptions)
                .setImageResource(if (isFavoriteTemplate(card.title)) R.drawable.ic_unfav else R.drawable.ic_fav)
            holder.itemView.findViewById<AppCompatImageView>(R.id.imageViewCardOptions)
                .setOnClickListener { optionCallback?.onOptionClick(position) }

            // Premium users see no badge; a downloaded template needs none; PRO wins over LOCKED.
            val status = holder.itemView.findViewById<AppCompatTextView>(R.id.textViewStatus)
            if (MyApplication.getInstance().isStoredFlagSet || TemplateFiles.hasTemplateFile(activity!!, card)) {
                status.visibility = View.GONE
            } else if (card.paid == 1) {
                status.visibility = View.VISIBLE
                status.text = "PRO"
            } else if (card.lock == 1) {
                status.visibility = View.VISIBLE
                status.text = "LOCKED"
            } else {
                status.visibility = View.GONE
            }

            holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(null, it, position, position.toLong()) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    init {
        setItems(cards)
    }
}
