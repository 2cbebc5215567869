/*
 * Binds template records into card tiles for a RecyclerView, working on top of the
 * ImageListAdapter base, which holds the activity and the item list. The init block fills both,
 * and binding uses them through activity!!. Each bind casts the item to TemplateTable, sets the
 * tile's aspect ratio and picks a thumbnail source: a local preview file, a preview path, or URLs
 * from the record's JSON. It also sets the favorite icon, whether the options icon shows, and the
 * status badge. Click handling goes to CardClickListener and CardOptionsClickListener, which get
 * this adapter and the bound position.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.GsonBuilder
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.db.TemplateTable
import com.drabelix.card.maker.free.greetings.model.DataBean

import java.util.ArrayList

class CardAdapter(
    activity: Activity,
    cards: ArrayList<Any>,
    recyclerView: RecyclerView,
    viewType: Int,
    fabToTheTop: ImageView
) : ImageListAdapter<Any>(activity, cards, recyclerView, viewType, fabToTheTop) {

    /**
     * Callback that receives an adapter position.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Null until a caller assigns it.
     */
    var listener: OnItemClickListener? = null

    /**
     * Counts the list that the base class holds after setItems runs in init.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any exception while binding, such as a failed cast or JSON parse, is printed and
        // swallowed; the row's thumbnail and badge are cleared and its click listeners point at
        // this position.
        try {
            // Holders of any other type are left as they are.
            if (holder is CardViewHolder) {
                // A non-TemplateTable item throws ClassCastException here, which the catch below
                // handles.
                val models = items[position] as TemplateTable
                // placeholder and thumbnail take the aspect ratio of the card's orientation
                val cs = ConstraintSet()

                // Copies the layout's current constraints so the ratios can be edited and then
                // written back by applyTo.
                cs.clone(holder.itemView.findViewById<ConstraintLayout>(ViewIds.layoutCardItem))

                // "H, 1:1.4" makes the height follow the width at width:height 1:1.4, so a width
                // of 100 px gives a height of 140 px.
                if (models.isPortrait == 1) {
                    cs.setDimensionRatio(
                        holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardPh).id,
                        "H, 1:1.4"
                    )
                    cs.setDimensionRatio(
                        holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardThumb).id,
                        "H, 1:1.4"
                    )
                    holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardPh)
                        .setImageResource(R.drawable.ic_ph_p)
                } else {
                    // Any isPortrait value other than 1 gives a square tile, so a width of 100 px
                    // gives a height of 100 px.
                    cs.setDimensionRatio(
                        holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardPh).id,
                        "H, 1:1"
                    )
                    cs.setDimensionRatio(
                        holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardThumb).id,
                        "H, 1:1"
                    )
                    holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardPh)
                        .setImageResource(R.drawable.ic_ph_s)
                }

                // Without this call the ratio edits made on the ConstraintSet never reach the
                // layout.
                cs.applyTo(holder.itemView.findViewById<ConstraintLayout>(ViewIds.layoutCardItem))

                // Reset on every bind because a recycled holder may still show the overlay from an
                // earlier row.
                holder.itemView.findViewById<ConstraintLayout>(ViewIds.layoutCardChecked)
                    .visibility = View.GONE

                val previewFile = TemplateFiles.findPreviewFile(activity!!, models.templateName)

                // Both the disk cache and the memory cache are skipped, so each bind decodes the
                // file afresh and a file rewritten at the same path shows its new content.
                if (previewFile != null && previewFile.exists()) {
                    Glide.with(activity!!)
                        .load(previewFile.absolutePath)
                        .thumbnail(Glide.with(activity!!).load(previewFile.absolutePath))
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate())
                        .into(holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardThumb))
                } else {
                    val previewPath = TemplateFiles.getPreviewPath(activity!!, models.templateName)

                    // With neither a file nor a path, the card's JSON gives the image URLs. Glide
                    // runs the thumbnail request in parallel and shows it until the main image
                    // arrives.
                    if (previewPath.isEmpty()) {
                        val gson = GsonBuilder().enableComplexMapKeySerialization()
                            .serializeNulls()
                            .generateNonExecutableJson()
                            .disableHtmlEscaping()
                            .setLenient()
                            .setPrettyPrinting().create()

                        val dataBean = gson.fromJson(models.json, DataBean::class.java)

                        Glide.with(activity!!)
                            .load(ThumbnailUrls.getThumbnail128Url(dataBean))
                            .thumbnail(Glide.with(activity!!).load(ThumbnailUrls.getThumbnail50Url(dataBean)))
                            .apply(RequestOptions().dontAnimate())
                            .into(holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardThumb))
                    } else {
                        // Only the disk cache is skipped here, so a decoded image can still come
                        // from the memory cache.
                        Glide.with(activity!!)
                            .asDrawable()
                            .load(previewPath)
                            .thumbnail(Glide.with(activity!!).asDrawable().load(previewPath))
                            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate())
                            .into(holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardThumb))
                    }
                }

                // The listener captures the position at bind time, so it is replaced on every bind
                // to match the row's current position.
                holder.itemView.setOnClickListener(CardClickListener(this, position))

                // A card with isFavorite 1 shows ic_unfav, and any other value shows ic_fav.
                if (models.isFavorite == 1) {
                    holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardOptions)
                        .setImageResource(R.drawable.ic_unfav)
                } else {
                    holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardOptions)
                        .setImageResource(R.drawable.ic_fav)
                }

                // When the options icon is hidden it gets no new click listener.
                if (viewType == Constants.TYPE_HIDE_OPTIONS) {
                    holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardOptions)
                        .visibility = View.GONE
                } else {
                    holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardOptions)
                        .visibility = View.VISIBLE
                    holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardOptions)
                        .setOnClickListener(CardOptionsClickListener(this, position))
                }

                // Parsed again because the DataBean above exists only in the remote-thumbnail
                // branch. JSON that the lenient parser still rejects throws, and the catch below
                // handles it.
                val dataBean = GsonBuilder().enableComplexMapKeySerialization()
                    .serializeNulls()
                    .generateNonExecutableJson()
                    .disableHtmlEscaping()
                    .setLenient()
                    .setPrettyPrinting().create()
                    .fromJson(models.json, DataBean::class.java)

                // Badge rules are checked in order: an existing template file hides the badge,
                // then paid, then locked. A card with isPaid 1 and isLock 1 and no file shows
                // "PRO". When the stored flag is set, the badge is always hidden.
                if (!MyApplication.getInstance().isStoredFlagSet) {
                    if (TemplateFiles.hasTemplateFile(activity!!, dataBean)) {
                        holder.itemView.findViewById<AppCompatTextView>(ViewIds.textViewStatus)
                            .visibility = View.GONE
                    } else if (models.isPaid == 1) {
                        holder.itemView.findViewById<AppCompatTextView>(ViewIds.textViewStatus)
                            .visibility = View.VISIBLE
                        holder.itemView.findViewById<AppCompatTextView>(ViewIds.textViewStatus)
                            .text = "PRO"
                    } else if (models.isLock == 1) {
                        holder.itemView.findViewById<AppCompatTextView>(ViewIds.textViewStatus)
                            .visibility = View.VISIBLE
                        holder.itemView.findViewById<AppCompatTextView>(ViewIds.textViewStatus)
                            .text = "LOCKED"
                    } else {
                        holder.itemView.findViewById<AppCompatTextView>(ViewIds.textViewStatus)
                            .visibility = View.GONE
                    }
                } else {
                    holder.itemView.findViewById<AppCompatTextView>(ViewIds.textViewStatus)
                        .visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            // Listeners are attached again here because the failure may have happened before the
            // lines that set them.
            e.printStackTrace()
            holder.itemView.setOnClickListener(CardClickListener(this, position))
            holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardOptions)
                ?.setOnClickListener(CardOptionsClickListener(this, position))
            holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardThumb)?.let {
                Glide.with(holder.itemView).clear(it)
                it.setImageDrawable(null)
            }
            holder.itemView.findViewById<AppCompatTextView>(ViewIds.textViewStatus)
                ?.visibility = View.GONE
        }
    }

    /**
     * Each inflated view becomes a CardViewHolder.
     */
    override fun createViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return CardViewHolder(view)
    }

    /**
     * Every position uses the same card layout, whatever the item.
     */
    override fun getItemType(position: Int, item: Any): Int {
        return R.layout.adapter_item_card
    }

    /**
     * Holds no view fields, so binding looks up each view with findViewById on itemView.
     */
    inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Runs after the listener property is initialized, and sets the activity and items before any
     * bind can use them.
     */
    init {
        this.activity = activity
        setItems(cards)
    }
}
