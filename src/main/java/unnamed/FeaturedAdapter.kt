/*
 * Shows categories in a RecyclerView, each row with its name and a thumbnail loaded by Glide. Rows
 * are inflated from one layout and filled by position in onBindViewHolder, which also attaches a
 * CategoryClickListener holding this adapter and that position. The listener reads categories and
 * activity back from here, so both must stay in step with what is shown.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Priority
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.model.DataBean

class FeaturedAdapter(activity: Activity, categories: ArrayList<DataBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var categories: ArrayList<DataBean> = categories
    var activity: Activity? = activity

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return FeaturedViewHolder(
            LayoutInflater.from(this.activity!!).inflate(
                R.layout.adapter_item_featured_child, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // A failure during binding is only printed, which can leave the row partly bound or not
        // bound at all.
        try {
            val viewHolder = holder as FeaturedViewHolder
            viewHolder.itemView.findViewById<AppCompatTextView>(ViewIds.textViewCategoryName)
                .setText(this.categories.get(i).name)
            // The URL is folder_path plus name of home_featured_image, or an empty string when
            // there is none. Nothing is written to the disk cache, and a thumbnail at 10% size
            // loads first.
            val requestBuilder =
                Glide.with(this.activity!!)
                    .load(if (this.categories.get(i).home_featured_image != null) this.categories.get(i).home_featured_image!!.folder_path + this.categories.get(
                        i
                    ).home_featured_image!!.name else "")
                    .thumbnail(0.1f).apply(
                        RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE)
                    ).priority(Priority.HIGH)
            requestBuilder.into(viewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCategoryThumb))
            holder.itemView.setOnClickListener(CategoryClickListener(this, i))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return this.categories.size
    }

    inner class FeaturedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
