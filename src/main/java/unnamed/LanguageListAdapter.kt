/*
 * Binds LanguageItem entries into RecyclerView rows. Checked rows get a bold font, an accent color
 * and a tick. Rows with a translator name also get a translated-by line and a taller shape. Clicks
 * go to one AdapterView.OnItemClickListener with the bound position and a null parent: the row
 * reports id 0 and the translator name reports id 1. The activity must be non-null whenever rows
 * are created or bound.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.model.LanguageItem

class LanguageListAdapter(
        activity: Activity,
        stringsList: ArrayList<LanguageItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives both row and translator-name clicks, and the id argument tells them apart; while
     * null, clicks do nothing.
     */
    var onItemClickListener: AdapterView.OnItemClickListener? = null

    /**
     * The adapter holds this list itself, not a copy, and reads it on every count and bind.
     */
    var languages: ArrayList<LanguageItem> = stringsList

    /**
     * Used for inflation, fonts and colors with non-null assertions, so a null here makes creation
     * throw and binding only log.
     */
    var activity: Activity? = activity

    override fun getItemCount(): Int {
        return languages.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any failure here, such as a holder of another type or a null activity, is only logged
        // and can leave the row partly bound.
        try {
            val itemHolder = holder as LanguageViewHolder
            itemHolder.itemView.findViewById<AppCompatTextView>(R.id.textViewName).text =
                    languages[position].languageName

            // Both branches set font, color and tick visibility, so a recycled row keeps nothing
            // from its previous item.
            if (languages[position].isChecked) {
                itemHolder.itemView.findViewById<AppCompatTextView>(R.id.textViewName).typeface =
                        ResourcesCompat.getFont(activity!!, R.font.googlesans_bold)
                itemHolder.itemView.findViewById<AppCompatTextView>(R.id.textViewName).setTextColor(
                        ContextCompat.getColor(activity!!, R.color.install_color)
                )
                itemHolder.itemView.findViewById<AppCompatImageView>(R.id.imageViewChecked).visibility =
                        View.VISIBLE
            } else {
                itemHolder.itemView.findViewById<AppCompatTextView>(R.id.textViewName).typeface =
                        ResourcesCompat.getFont(activity!!, R.font.googlesans_medium)
                itemHolder.itemView.findViewById<AppCompatTextView>(R.id.textViewName).setTextColor(
                        ContextCompat.getColor(activity!!, R.color.black)
                )
                itemHolder.itemView.findViewById<AppCompatImageView>(R.id.imageViewChecked).visibility =
                        View.GONE
            }

            // The ratio is reapplied on every bind because a recycled row may move between items
            // with and without a translator.
            if (languages[position].translatedBy.isNotEmpty()) {

                itemHolder.itemView.findViewById<ConstraintLayout>(R.id.layoutTranslatedBy).visibility =
                        View.VISIBLE
                itemHolder.itemView.findViewById<ConstraintLayout>(R.id.layoutTranslatedBy)
                        .findViewById<AppCompatTextView>(R.id.textViewTranslatedByName).text =
                        languages[position].translatedBy
                val set = ConstraintSet()
                set.clone(itemHolder.itemView.findViewById<ConstraintLayout>(R.id.layoutLanguageItemParent))
                // With "H, 1:r" the height is the width times r: a row 360 pixels wide gets about
                // 83 pixels here and 62 in the other branch.
                set.setDimensionRatio(
                        itemHolder.itemView.findViewById<ConstraintLayout>(R.id.layoutLanguageItem).id,
                        "H, 1:0.2305555555555556"
                )
                set.applyTo(itemHolder.itemView.findViewById<ConstraintLayout>(R.id.layoutLanguageItemParent))
            } else {
                itemHolder.itemView.findViewById<ConstraintLayout>(R.id.layoutTranslatedBy).visibility =
                        View.GONE
                val set = ConstraintSet()
                set.clone(itemHolder.itemView.findViewById<ConstraintLayout>(R.id.layoutLanguageItemParent))
                set.setDimensionRatio(
                        itemHolder.itemView.findViewById<ConstraintLayout>(R.id.layoutLanguageItem).id,
                        "H, 1:0.1722222222222222"
                )
                set.applyTo(itemHolder.itemView.findViewById<ConstraintLayout>(R.id.layoutLanguageItemParent))
            }

            // The listener is read when the click happens, not at bind time, so it can be set
            // after rows are bound.
            itemHolder.itemView.setOnClickListener { v ->
                onItemClickListener?.onItemClick(null, v, position, 0)
            }

            itemHolder.itemView.findViewById<AppCompatTextView>(R.id.textViewTranslatedByName)
                    .setOnClickListener {
                        onItemClickListener?.onItemClick(null, it, position, 1)
                    }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Every row uses the same layout, and viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(activity!!)
                .inflate(R.layout.adapter_item_language, parent, false)

        return LanguageViewHolder(itemView)
    }

    /**
     * Keeps no view references, so binding looks up each view every time.
     */
    inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
