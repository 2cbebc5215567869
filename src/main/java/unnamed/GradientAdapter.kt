/*
 * Shows gradient items in a RecyclerView and binds each row's preview image, paid badge and
 * selection ring from its GradientItem. The list passed in is kept as gradients by reference, so
 * the caller and the adapter share the same items. selectByResource sets isSelected by resource
 * name and rebinds every row, and onBindViewHolder reads that flag to draw the ring.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.model.GradientItem
import com.drabelix.card.maker.free.greetings.views.CircleImageView

class GradientAdapter(
    activity: Activity,
    stringsList: ArrayList<GradientItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var itemClickListener: AdapterView.OnItemClickListener? = null
    /**
     * Holds the last index matched by selectByResource, or -1 when nothing matched.
     */
    var selectedPosition = 0
    var gradients: ArrayList<GradientItem> = ArrayList()
    lateinit var activity: Activity

    init {
        this.activity = activity
        gradients = stringsList
    }

    override fun getItemCount(): Int {
        return gradients.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A viewType of 1 inflates the separator layout, and every other value inflates the
        // gradient layout.
        return if (viewType == 1) {
            val view = LayoutInflater.from(activity).inflate(R.layout.adapter_item_line_separator, parent, false)
            SeparatorViewHolder(view)
        } else {
            val view = LayoutInflater.from(activity).inflate(R.layout.adapter_item_gradient, parent, false)
            GradientViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            if (holder is GradientViewHolder) {
                holder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewStatus)
                    .visibility = if (gradients[position].isPaid == 1 && !MyApplication.getInstance().isStoredFlagSet) {
                    View.VISIBLE
                } else View.GONE
                val item = gradients[position]
                // The preview drawable is looked up by the name in item.prev within this app's
                // package.
                holder.itemView.findViewById<CircleImageView>(ViewIds.imageViewTextColor).setImageResource(
                    activity.resources.getIdentifier(
                        item.prev,
                        "drawable",
                        activity.packageName
                    )
                )
                if (item.isSelected) {
                    holder.itemView.findViewById<CircleImageView>(ViewIds.imageViewTextColor)
                        .setBackgroundResource(R.drawable.drawable_color_selected_1)
                } else {
                    // The background is cleared explicitly because a recycled view may still carry
                    // the ring from an earlier selected item.
                    holder.itemView.findViewById<CircleImageView>(ViewIds.imageViewTextColor)
                        .setBackgroundResource(0)
                }
                // Each bind installs a new listener that holds this adapter and the current
                // position.
                holder.itemView.setOnClickListener(ItemClickListener(this, position))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun selectByResource(resource: String): Int {
        return try {
            // Resetting to -1 first makes a resource with no match return -1. With duplicates,
            // such as resources a, b, a and input a, items 0 and 2 are both selected and 2 is
            // returned.
            selectedPosition = -1
            val size = gradients.size
            for (i in 0 until size) {
                if (resource == gradients[i].resource) {
                    gradients[i].isSelected = true
                    selectedPosition = i
                } else {
                    gradients[i].isSelected = false
                }
            }
            notifyDataSetChanged()
            selectedPosition
        } catch (e: Exception) {
            e.printStackTrace()
            selectedPosition
        }
    }

    inner class GradientViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)
    }

    inner class SeparatorViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)
    }
}
