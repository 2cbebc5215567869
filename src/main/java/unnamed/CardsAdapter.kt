/*
 * Binds the cards grid on top of ImageListAdapter, which holds items (set from the constructor
 * list in init) and the item click listener. getItemType picks the layout from each DataBean's
 * viewType, so the loading row gets the progress layout and binds nothing. For a card, binding
 * sets the preview's shape and loads a 128 thumbnail, with the 50 thumbnail as a quick preview. It
 * then wires taps and sets the favourite icon and the status badge. Card taps go through
 * CardClickListener to the item click listener; icon taps go to the OptionCallback set by
 * setOptionCallback.
 */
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
 * The cards grid: each server card (DataBean) with its preview, its PRO/LOCKED badge and its
 * favourite icon; the row AppConstants.LOADING_ITEM shows that the next page is loading.
 */
class CardsAdapter(
    activity: Activity,
    cards: ArrayList<Any>,
    recyclerView: RecyclerView,
    viewType: Int,
    toTheTop: ImageView
) : ImageListAdapter<Any>(activity, cards, recyclerView, viewType, toTheTop) {

    /** A tap on a card's favourite icon. */
    interface OptionCallback {
        fun onOptionClick(position: Int)
    }

    private var optionCallback: OptionCallback? = null

    fun setOptionCallback(optionCallback: OptionCallback) {
        this.optionCallback = optionCallback
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemType(position: Int, item: Any): Int {
        // The view type is a layout resource id. Every item must be a DataBean, or the cast
        // throws.
        return if ((item as DataBean).viewType == AppConstants.VIEW_TYPE_LOADING) R.layout.adapter_item_card_progress
        else R.layout.adapter_item_card
    }

    override fun createViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            val card = items[position] as DataBean
            // The loading row has no preview or badge, so it is left as inflated.
            if (card.viewType == AppConstants.VIEW_TYPE_LOADING) return
            val itemView = holder.itemView

            // Portrait cards are 1:1.4, the others square, as in the favourites grid.
            val original = card.preview_image!!.files.original
            // For example, 800x1120 is taller and gets H, 1:1.4, while 1000x1000 gets H, 1:1,
            // since equal sides do not count as portrait.
            val ratio = if (original.height > original.width) "H, 1:1.4" else "H, 1:1"
            // The set is cloned from the row's layout, changed and applied back, so the
            // placeholder and the thumbnail keep one shape.
            val cs = ConstraintSet()
            cs.clone(itemView.findViewById<ConstraintLayout>(ViewIds.layoutCardItem))
            cs.setDimensionRatio(ViewIds.imageViewCardPh, ratio)
            cs.setDimensionRatio(ViewIds.imageViewCardThumb, ratio)
            cs.applyTo(itemView.findViewById<ConstraintLayout>(ViewIds.layoutCardItem))
            itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardPh)
                .setImageResource(if (original.height > original.width) R.drawable.ic_ph_p else R.drawable.ic_ph_s)
            // Hidden on every bind, so a reused row never keeps it.
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutCardChecked).visibility = View.GONE

            // The 50 thumbnail shows until the 128 one arrives; dontAnimate turns off the fade
            // between them.
            Glide.with(activity)
                .load(ThumbnailUrls.getThumbnail128Url(card))
                .thumbnail(Glide.with(activity).load(ThumbnailUrls.getThumbnail50Url(card)))
                .apply(RequestOptions().dontAnimate())
                .into(itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardThumb))

            // The position is captured at bind time, so the listener reports the position the row
            // was bound at.
            itemView.setOnClickListener(CardClickListener(this, position))

            // The icon shows what a tap does: a favourite shows ic_unfav.
            val options = itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardOptions)
            // The favourite state is checked with the card's title.
            options.setImageResource(if (isFavoriteTemplate(card.title)) R.drawable.ic_unfav else R.drawable.ic_fav)
            options.visibility = View.VISIBLE
            // A tap does nothing if no callback was set.
            options.setOnClickListener { optionCallback?.onOptionClick(position) }

            // No badge for a premium user or a template already on the device; PRO wins over
            // LOCKED.
            val status = itemView.findViewById<AppCompatTextView>(ViewIds.textViewStatus)
            // Checked first, so a premium user or a template already on the device sees neither
            // badge. For example, paid=1 and lock=1 on a free user without the file shows PRO.
            if (MyApplication.getInstance().isStoredFlagSet || TemplateFiles.hasTemplateFile(activity, card)) {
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
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    init {
        /**
         * setItems belongs to ImageListAdapter; this init runs after the superclass constructor.
         */
        setItems(cards)
    }
}
