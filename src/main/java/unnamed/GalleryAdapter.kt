/*
 * Binds gallery images into a grid whose fast-scroll section labels give each item's month and
 * year. The four-argument constructor takes the full image list, which also serves as the
 * selection list, and narrows the shown images to one album unless folderId is 0. When the
 * selection limit exceeds one, every bind recounts the selected images and disables the unselected
 * ones once the limit is met, dimming them and hiding their checkbox. Clicks go to a
 * GalleryItemClickListener given the position, the adapter and the holder.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.gallery.model.GalleryData
import com.drabelix.card.maker.free.greetings.gallery.utils.SquareLayout
import com.drabelix.card.maker.free.greetings.gallery.utils.scroll.FastScrollRecyclerView

import java.util.Calendar

class GalleryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>,
  FastScrollRecyclerView.SectionedAdapter {

  /**
   * Set from the parent in onCreateViewHolder, so the Glide loads in onBindViewHolder only work
   * after a holder has been created.
   */
  lateinit var ctx: Context
  var selectedImages: ArrayList<GalleryData> = ArrayList()
  var selectionLimit: Int = 1
  var fragment: Fragment? = null
  var itemClickListener: AdapterView.OnItemClickListener? = null
  var images = ArrayList<GalleryData>()

  constructor() {

  }

  override fun getMonthYear(position: Int): String {
    val monthInString: String
    // dateAdded is taken as seconds and scaled to milliseconds, so 60 becomes 60000; the label is
    // the month name, a comma, then the year.
    val addedDateTime = images[position].dateAdded.toLong() * 1000
    val calendar: Calendar = Calendar.getInstance()
    calendar.timeInMillis = addedDateTime
    when (calendar.get(Calendar.MONTH)) {
      Calendar.JANUARY -> monthInString = "January"
      Calendar.FEBRUARY -> monthInString = "February"
      Calendar.MARCH -> monthInString = "March"
      Calendar.APRIL -> monthInString = "April"
      Calendar.MAY -> monthInString = "May"
      Calendar.JUNE -> monthInString = "June"
      Calendar.JULY -> monthInString = "July"
      Calendar.AUGUST -> monthInString = "August"
      Calendar.SEPTEMBER -> monthInString = "September"
      Calendar.OCTOBER -> monthInString = "October"
      Calendar.NOVEMBER -> monthInString = "November"
      Calendar.DECEMBER -> monthInString = "December"
      else -> monthInString = ""
    }
    return StringBuilder(monthInString).append(", ").append(calendar.get(Calendar.YEAR)).toString()
  }

  constructor(imageList: ArrayList<GalleryData>, folderId: Long,
      selectionLimit: Int, fragment: Fragment?) : this() {
    selectedImages = imageList
    this.selectionLimit = selectionLimit
    this.fragment = fragment
    // With folderId 0 the shown list is the same list object as selectedImages; otherwise images
    // is a new list holding only the items whose albumId matches.
    if (folderId == 0L) {
      images = imageList
    } else {
      val tempImages = ArrayList<GalleryData>()
      for (m in imageList) {
        if (m.albumId == folderId) {
          tempImages.add(m)
        }
      }
      for (m in tempImages) {
        images.add(m)
      }
    }
  }

  override fun getItemCount(): Int = images.size

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val viewHolder: GalleryViewHolder = holder as GalleryViewHolder
    if (position != RecyclerView.NO_POSITION) {
      if (selectionLimit > 1) {
        if (selectionLimit != 0) {
          // Enabled state is recomputed across all shown images on every bind: with a limit of 3
          // and 3 selected, each unselected image is disabled, and once fewer are selected all are
          // enabled again.
          if (countSelected() >= selectionLimit) {
            val toBeDeselectedImages = ArrayList<GalleryData>()
            for (m in images) {
              if (m.isSelected.not()) {
                toBeDeselectedImages.add(m)
              }
            }
            for (m in toBeDeselectedImages) {
              m.isEnabled = false
            }
          } else {
            for (m in images) {
              m.isEnabled = true
            }
          }
        }
        if (images[position].isEnabled) {
          viewHolder.frame.setAlpha(1f)
          viewHolder.image.isEnabled = true
          viewHolder.checkbox.visibility = View.VISIBLE
        } else {
          viewHolder.frame.setAlpha(0.3f)
          viewHolder.image.isEnabled = false
          viewHolder.checkbox.visibility = View.INVISIBLE
        }
      } else {
        viewHolder.checkbox.visibility = View.GONE
      }
      // The tick or round image is set whatever the limit, although with a limit of 1 the checkbox
      // is already gone.
      if (images[position].isSelected) {
        viewHolder.checkbox.setImageResource(R.drawable.tick)
      } else {
        viewHolder.checkbox.setImageResource(R.drawable.round)
      }
      viewHolder.image.setOnClickListener(GalleryItemClickListener(position, this, viewHolder))
      if (position != RecyclerView.NO_POSITION) {
        try {
          if (position < images.size) {
            // Loads a thumbnail at 15% size first, then the image decoded as RGB_565,
            // center-cropped to a 180-pixel target, with the source data kept in the disk cache.
            Glide.with(ctx)
                .load(images[position].contentUri)
                .thumbnail(0.15f)
                .apply(RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .centerCrop()
                    .dontAnimate()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .override(180))
                .into(viewHolder.image)
          }
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    ctx = parent.context
    val view = LayoutInflater.from(parent.context).inflate(R.layout.grid_item, parent, false)
    return GalleryViewHolder(view)
  }

  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    holder as GalleryViewHolder
  }

  /**
   * Counts selected entries in selectedImages rather than the shown images, so selections outside
   * the current album still count toward the limit; throws ArithmeticException if the count wraps
   * past Int.MAX_VALUE.
   */
  fun countSelected(): Int {
    var count = 0
    for (s in selectedImages) {
      if (s.isSelected && ++count < 0) {
        throw ArithmeticException("Count overflow has happened.")
      }
    }
    return count
  }

  class GalleryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val image: ImageView = view.findViewById(R.id.image)
    val checkbox: ImageView = view.findViewById(R.id.checkbox)
    val frame: SquareLayout = view.findViewById(R.id.frame)
  }
}
