/*
 * Shows a list of image files as cards in a staggered grid and tracks which ones are selected.
 * Binding reads each file's pixel size and picks a portrait or square ratio and placeholder from
 * it. It then loads a reduced thumbnail with Glide, reflects the entry in checked, and attaches
 * click, long-click, options and touch listeners that receive this adapter and the bound position.
 * When a RecyclerView is passed, a scroll listener keeps firstVisiblePosition current and shows or
 * hides the scrollTop view from it. clearSelection empties checked and rebinds every card.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.drabelix.card.maker.free.greetings.R
import java.io.File

class FileCardAdapter(
    var context: Context,
    var fileList: List<File>,
    recyclerView: RecyclerView?,
    scrollTop: ImageView?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Position of the first visible item in the first span, refreshed by the scroll listener; it
     * stays 0 until the first scroll event.
     */
    var firstVisiblePosition = 0

    var selectionListener: SelectionListener? = null

    var onItemClickListener: AdapterView.OnItemClickListener? = null

    var onItemLongClickListener: AdapterView.OnItemLongClickListener? = null

    /**
     * Selection by adapter position. selectedItems and selectedCount count every stored key
     * whatever its value, while binding shows a card as checked only when its value is true.
     */
    val checked = SparseBooleanArray()

    init {
        if (recyclerView != null) {
            // The grid must already use a StaggeredGridLayoutManager: another manager type fails
            // this cast here, and a null one fails at the first scroll event.
            val staggeredGridLayoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager?
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // One entry per span is filled, but only the first span's value is kept; it is
                    // -1 when nothing is visible.
                    this@FileCardAdapter.firstVisiblePosition = staggeredGridLayoutManager!!
                        .findFirstVisibleItemPositions(IntArray(staggeredGridLayoutManager.spanCount))[0]
                    if (newState == 0) {
                        staggeredGridLayoutManager!!.requestLayout()
                    }
                    val imageView = scrollTop
                    if (imageView != null) {
                        val position = this@FileCardAdapter.firstVisiblePosition
                        // At or past SCROLL_TOP_MIN_POSITION the scroll-top view shows, and before
                        // it the view hides; -1 leaves it unchanged.
                        if (position != -1 && position >= Constants.SCROLL_TOP_MIN_POSITION) {
                            imageView.visibility = View.VISIBLE
                            return
                        }
                        if (position != -1) {
                            imageView.visibility = View.GONE
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls refresh the position here; upward movement is picked
                    // up only when the scroll state changes.
                    if (dy > 0) {
                        staggeredGridLayoutManager!!.requestLayout()
                        this@FileCardAdapter.firstVisiblePosition = staggeredGridLayoutManager
                            .findFirstVisibleItemPositions(IntArray(staggeredGridLayoutManager.spanCount))[0]
                        val imageView = scrollTop
                        if (imageView != null) {
                            val position = this@FileCardAdapter.firstVisiblePosition
                            if (position != -1 && position >= Constants.SCROLL_TOP_MIN_POSITION) {
                                imageView.visibility = View.VISIBLE
                                return
                            }
                            if (position != -1) {
                                imageView.visibility = View.GONE
                            }
                        }
                    }
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return fileList.size
    }

    /**
     * Ids come from the file's hashCode, so two entries with the same path share an id; positions
     * past the end give -1.
     */
    override fun getItemId(position: Int): Long {
        if (position < fileList.size) {
            return fileList[position].hashCode().toLong()
        }
        return -1L
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        try {
            // Any failure while binding, including a holder of another type, is printed and leaves
            // the card partly bound.
            val itemViewHolder = viewHolder as ItemViewHolder
            val constraintSet = ConstraintSet()
            constraintSet.clone(itemViewHolder.itemView.findViewById<ConstraintLayout>(ViewIds.layoutCardItem))
            val fromFile = Uri.fromFile(fileList[position])
            // Width and height in pixels; a file that cannot be decoded gives -1 for both, which
            // takes the square branch.
            val imageSize = getImageSize(fromFile)
            // Taller than wide picks the portrait ratio and placeholder: 600x840 is portrait,
            // while 800x800 and 900x600 are square.
            if (imageSize[1] > imageSize[0]) {
                constraintSet.setDimensionRatio(itemViewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardPh).id, "H, 1:1.4")
                itemViewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardPh).setImageResource(R.drawable.ic_ph_p)
                constraintSet.setDimensionRatio(itemViewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardThumb).id, "H, 1:1.4")
            } else {
                constraintSet.setDimensionRatio(itemViewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardPh).id, "H, 1:1")
                itemViewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardPh).setImageResource(R.drawable.ic_ph_s)
                constraintSet.setDimensionRatio(itemViewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardThumb).id, "H, 1:1")
            }
            constraintSet.applyTo(itemViewHolder.itemView.findViewById<ConstraintLayout>(ViewIds.layoutCardItem))
            val requestManager: RequestManager = Glide.with(context)
            val file = fileList[position]
            // The thumbnail bypasses both caches and is requested at a third of the file's size by
            // integer division, so 1200x1680 loads at 400x560.
            requestManager.asBitmap().load(file).apply(
                RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().dontAnimate()
                    .override(imageSize[0] / 3, imageSize[1] / 3)
            ).into(itemViewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardThumb))
            // Activation and the checked overlay both follow the stored value for this position,
            // so rebinding after a selection change updates both.
            itemViewHolder.itemView.isActivated = checked.get(position, false)
            if (checked.get(position, false)) {
                itemViewHolder.itemView.findViewById<ConstraintLayout>(ViewIds.layoutCardChecked).visibility = View.VISIBLE
            } else {
                itemViewHolder.itemView.findViewById<ConstraintLayout>(ViewIds.layoutCardChecked).visibility = View.GONE
            }
            // Each bind creates new listeners that capture this adapter and the position bound
            // here.
            itemViewHolder.itemView.setOnClickListener(CardClickListener(this, position))
            itemViewHolder.itemView.findViewById<AppCompatImageView>(ViewIds.imageViewCardOptions).setOnClickListener(CardOptionsClickListener(this, position))
            itemViewHolder.itemView.setOnLongClickListener(CardLongClickListener(this, position))
            // Its touch handler returns false, so click and long-click still fire after the scale
            // animation starts.
            itemViewHolder.itemView.setOnTouchListener(ScaleOnTouchListener())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_item_card, viewGroup, false)
        return ItemViewHolder(view)
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun getImageSize(uri: Uri): IntArray {
        val options = BitmapFactory.Options()
        /**
         * Only the bounds are decoded, so no pixel memory is allocated. The path comes from the
         * Uri, so only file Uris resolve.
         */
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(File(uri.path).absolutePath, options)
        return intArrayOf(options.outWidth, options.outHeight)
    }

    /**
     * Keys come back in ascending position order, as SparseBooleanArray keeps them sorted.
     */
    val selectedItems: List<Int> get() {
        val arrayList = ArrayList<Int>(checked.size())
        val size = checked.size()
        for (i in 0 until size) {
            arrayList.add(checked.keyAt(i))
        }
        return arrayList
    }

    fun clearSelection() {
        checked.clear()
        // Every card is rebound so the checked overlays disappear at once.
        notifyDataSetChanged()
    }

    val selectedCount: Int get() {
        return checked.size()
    }

    interface SelectionListener {
        fun onSelected(count: Int)
    }
}
