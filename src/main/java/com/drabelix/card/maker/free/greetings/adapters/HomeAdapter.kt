/*
 * Binds a home list whose rows are DataBean objects, each row's viewType choosing a layout: a
 * horizontal featured carousel, a promo banner, a progress row or a discover category card.
 * getItemType turns the viewType into a layout resource id, and createViewHolder turns that id
 * into a holder class. onBindViewHolder then casts the holder by the same viewType and fills it,
 * loading images with Glide against the activity set in init. Featured holders keep their own
 * subcategory list behind a nested FeaturedAdapter. Exceptions during binding are caught and
 * printed, so a failing row is left as it was instead of stopping the list.
 */
package com.drabelix.card.maker.free.greetings.adapters

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.model.DataBean
import java.util.Locale
import unnamed.Constants
import unnamed.FeaturedAdapter
import unnamed.ImageListAdapter
import unnamed.ViewIds
import unnamed.PromoCancelClickListener
import unnamed.ListTouchListener
import unnamed.CardClickListener
import unnamed.PromoClickListener

class HomeAdapter(
    act: Activity,
    rows: ArrayList<Any>,
    recyclerView: RecyclerView
) :
    ImageListAdapter<Any>(act, rows, recyclerView, Constants.DEFAULT_VIEW_TYPE, null) {
    var listener: ActionListener? = null


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(mHolder: RecyclerView.ViewHolder, pos: Int) {

        try {
            val dataBean = items[pos] as DataBean
            var Holder: HomeAdapter.DiscoverViewHolder
            // The viewType that getItemType turned into a layout decides the holder cast here, so
            // these branches must stay in step with getItemType and createViewHolder; a mismatched
            // cast throws and lands in the outer catch.
            if (dataBean.viewType == Constants.VIEW_TYPE_FEATURED) {
                val featureViewHolder =
                    mHolder as HomeAdapter.FeatureViewHolder
                // A holder fills its subcategory list only once; when it already has entries,
                // later binds just refresh the inner adapter and the bean's subcategories are not
                // copied again.
                if (featureViewHolder.subcategories.size > 0) {
                    featureViewHolder.featuredAdapter.notifyDataSetChanged()
                } else if (dataBean.subcategories.size > 0) {
                    // With exactly one subcategory, the featured list's height is derived from its
                    // width by the "H," dimension ratio; the set is cloned from and applied back
                    // to the same ConstraintLayout because ConstraintSet changes take effect only
                    // on applyTo.
                    if (dataBean.subcategories.size == 1) {
                        val constraintSet = ConstraintSet()
                        constraintSet.clone(
                            featureViewHolder.itemView.findViewById<ConstraintLayout>(
                                ViewIds.layoutFeatured
                            )
                        )
                        constraintSet.setDimensionRatio(
                            featureViewHolder.itemView.findViewById<RecyclerView>(
                                ViewIds.recyclerViewFeatured
                            ).id, "H, 1:0.2469135802469136"
                        )
                        constraintSet.applyTo(
                            featureViewHolder.itemView.findViewById<ConstraintLayout>(
                                ViewIds.layoutFeatured
                            )
                        )
                    }
                    // Mutates the list in place, so it stays the same instance that was given to
                    // FeaturedAdapter in the holder constructor, then notifies it.
                    featureViewHolder.subcategories.clear()
                    featureViewHolder.subcategories.addAll(dataBean.subcategories)
                    featureViewHolder.featuredAdapter.notifyDataSetChanged()
                }
            } else if (dataBean.viewType == Constants.VIEW_TYPE_PROMO) {
                val promoViewHolder = mHolder as HomeAdapter.PromoViewHolder
                val discoverContent = items[pos] as DataBean
                // This inner try keeps a failure in text or image setup from skipping the click
                // listeners attached below.
                try {
                    promoViewHolder.itemView.findViewById<AppCompatTextView>(ViewIds.textView_promo_title).text =
                        discoverContent.title
                    promoViewHolder.itemView.findViewById<TextView>(ViewIds.textView_promo_desc).text =
                        discoverContent.discription
                    val isTesting = false
                    synchronized(isTesting)
                    {
                        // Icon path is folder_path plus "/128px/" plus name; thumbnail(0.15f)
                        // shows a 15%-size load first, and ic_ph_s covers both loading and
                        // failure.
                        Glide.with(activity!!)
                            .load(
                                if (discoverContent.icon_banner_image != null) (discoverContent.icon_banner_image!!.folder_path) + "/128px/" + discoverContent.icon_banner_image!!.name else ""
                            )
                            .thumbnail(0.15f)
                            .apply(
                                RequestOptions().centerCrop().dontAnimate().placeholder(
                                    R.drawable.ic_ph_s
                                ).error(R.drawable.ic_ph_s)
                            )
                            .into(promoViewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.imageView_app_icon))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Listeners are reattached on every bind so a recycled holder acts on the current
                // bean; the button and the whole row share the same promo action.
                promoViewHolder.itemView.findViewById<TextView>(ViewIds.button_promo_action)
                    .setOnClickListener(PromoClickListener(discoverContent, this))
                promoViewHolder.itemView.setOnClickListener(
                    PromoClickListener(
                        discoverContent, this)
                )
                promoViewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCancelPromo)
                    .setOnClickListener(
                        PromoCancelClickListener(this)
                    )
            } else if (dataBean.viewType == Constants.VIEW_TYPE_EMPTY) {
                Holder =
                    mHolder as HomeAdapter.DiscoverViewHolder
            } else if (dataBean.viewType == 0) {
                val discoverViewHolder = mHolder as HomeAdapter.DiscoverViewHolder
                val categoryName = dataBean.name.lowercase(Locale.getDefault()).replace(" ", "_")
                discoverViewHolder.itemView.findViewById<AppCompatTextView>(ViewIds.textViewCategoryName).text =
                    dataBean.name

                // Full image and thumbnail come from the same folder: folder_path "cards/" and
                // name "a.png" give "cards/a.png" for the full load and "cards/128px/a.png" for
                // the thumbnail. Placeholder and error each get a fresh drawable from
                // createPlaceholderDrawable.
                val secondConfigThumb = (if (dataBean.image != null) {
                    dataBean.image.folder_path + dataBean.image.name
                } else "")
                Glide.with(activity!!).load(
                    secondConfigThumb
                ).thumbnail(
                    Glide.with(activity!!).load(
                        (if (dataBean.image != null) {
                            dataBean.image.folder_path + "128px/" + dataBean.image.name
                        } else "")
                    )
                )
                    .apply(
                        RequestOptions().placeholder(createPlaceholderDrawable()).error(createPlaceholderDrawable())
                    ).into(
                        discoverViewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCategoryThumb)
                    )
                // The click listener captures pos as bound now; the next bind of this holder
                // replaces it.
                discoverViewHolder.itemView.setOnClickListener(
                    CardClickListener(
                        this,
                        pos
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewRecycled(mHolder: RecyclerView.ViewHolder) {
        try {
            var holder: HomeAdapter.DiscoverViewHolder
            if (mHolder is HomeAdapter.DiscoverViewHolder) {
                mHolder.layoutPosition
                holder =
                    mHolder as HomeAdapter.DiscoverViewHolder
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns a layout resource id rather than a small index, and createViewHolder receives that
     * id as its view type; any viewType not listed, including 0, falls to the discover card.
     */
    override fun getItemType(pos: Int, item: Any): Int {
        val discoverContent = item as DataBean
        return if (discoverContent.viewType == Constants.VIEW_TYPE_PROGRESS) R.layout.adapter_item_progress
        else if (discoverContent.viewType == Constants.VIEW_TYPE_PROMO) R.layout.adapter_item_promo_banner
        else if (discoverContent.viewType == Constants.VIEW_TYPE_FEATURED) R.layout.adapter_item_featured
        else R.layout.adapter_item_discover
    }

    /**
     * The parameter named pos carries the layout id from getItemType, which picks the holder
     * class; unknown ids fall back to DiscoverViewHolder.
     */
    override fun createViewHolder(view: View, pos: Int): RecyclerView.ViewHolder {
        var y0: RecyclerView.ViewHolder
        when (pos) {
            R.layout.adapter_item_discover -> y0 = DiscoverViewHolder(view)
            R.layout.adapter_item_featured -> y0 = FeatureViewHolder(view)
            R.layout.adapter_item_rate_banner -> y0 = RateBannerViewHolder(view)
            R.layout.adapter_item_promo_banner -> y0 = PromoViewHolder(view)
            R.layout.adapter_item_progress -> return ProgressViewHolder(view)
            else -> y0 = DiscoverViewHolder(view)
        }
        return y0
    }

    inner class DiscoverViewHolder : RecyclerView.ViewHolder {

        var items: ArrayList<Any>


        constructor(view: View) : super(view) {
            this.items = ArrayList<Any>()
            items.clear()
            // The touch listener is attached once when the holder is created, not per bind, so it
            // stays across recycling.
            view.setOnTouchListener(
                ListTouchListener(
                    this@HomeAdapter
                )
            )
        }
    }

    inner class ProgressViewHolder : RecyclerView.ViewHolder {
        constructor(view: View) : super(view)
    }

    inner class RateBannerViewHolder : RecyclerView.ViewHolder {
        constructor(view: View):super(view)
    }

    inner class PromoViewHolder : RecyclerView.ViewHolder {
        constructor(view: View):super(view)
    }



    inner class FeatureViewHolder : RecyclerView.ViewHolder {
        var featuredAdapter: FeaturedAdapter
        var subcategories: ArrayList<DataBean>

        constructor(view: View) : super(view) {
            subcategories = ArrayList()
            subcategories.clear()
            // Horizontal, non-reversed carousel inside the vertical list; auto-measure lets it
            // size to its children, and it reports no vertical scrolling.
            view.findViewById<RecyclerView>(ViewIds.recyclerViewFeatured).layoutManager =
                object : LinearLayoutManager(activity!!,
                    HORIZONTAL,
                    false) {
                    override fun isAutoMeasureEnabled() = true;
                    override fun canScrollHorizontally() = true
                    override fun canScrollVertically() = false
                }
            // The adapter is built over this holder's subcategories list, which onBindViewHolder
            // later fills in place.
            featuredAdapter = FeaturedAdapter(
                activity!!,
                subcategories
            )
            view.findViewById<RecyclerView>(ViewIds.recyclerViewFeatured).adapter = featuredAdapter
        }
    }

    interface ActionListener {
        fun onAction()
    }

    /**
     * Runs after the superclass constructor; activity must be set here because the holder
     * constructors, Glide loads and createPlaceholderDrawable all dereference it with !!.
     */
    init {
        this.activity = act
        setItems(rows)
    }

    /**
     * Flat rectangle tinted with the placeholder_image color, shown while a discover thumbnail
     * loads or when it fails.
     */
    fun createPlaceholderDrawable(): GradientDrawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        shape.setColor(ContextCompat.getColor(activity!!, R.color.placeholder_image))
        return shape
    }
}
