/*
 * Album tap handler for the picker. For a valid adapter position, it shows the album's name in the
 * selection label. It then replaces the image grid's adapter with a new GalleryAdapter, built from
 * the fragment's gallery items, the album id and the activity's maxSelection, and attaches an
 * ImageItemClickListener. Last, it toggles the album list.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.gallery.utils.scroll.FastScrollRecyclerView
import com.drabelix.card.maker.free.greetings.gallery.view.PickerActivity

/** Handles album tile taps inside the picker. */
class AlbumClickListener(private val listener: AlbumAdapter, private val holder: AlbumAdapter.AlbumViewHolder) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Unless the adapter's fragment is a GalleryPickerFragment, nothing happens, not even toggling
        // the album list. The casts below rely on this check.
        if (listener.getCurrentFragment() !is GalleryPickerFragment) return
        val position = holder.bindingAdapterPosition
        // A holder that is no longer bound (NO_POSITION) skips the grid update, but the album list
        // is still toggled.
        if (position != RecyclerView.NO_POSITION) {
            try {
                val name = listener.albumList[position].albumName
                val id = listener.albumList[position].albumId
                val gal = listener.getCurrentFragment() as GalleryPickerFragment
                val el = listener.albumList[position]
                gal.requireView().findViewById<AppCompatTextView>(R.id.albumselection).text =
                    el.albumName
                val galFrag = (listener.getCurrentFragment() as GalleryPickerFragment).requireView()
                    .findViewById<FastScrollRecyclerView>(R.id.imageGrid)
                galFrag.adapter = GalleryAdapter(
                    (listener.getCurrentFragment() as GalleryPickerFragment).galleryItems,
                    id, (listener.activity as PickerActivity).maxSelection,
                    listener.getCurrentFragment()
                )
                // The item listener is set only after the new adapter is assigned, because it is
                // read back from the grid and cast. Setting it first would attach it to the
                // previous adapter.
                val ft = (listener.getCurrentFragment() as GalleryPickerFragment).requireView()
                    .findViewById<FastScrollRecyclerView>(R.id.imageGrid)
                (ft.adapter as GalleryAdapter).itemClickListener =
                    ImageItemClickListener(gal)
            } catch (e: Exception) {
                // Any failure, such as an out-of-range position, is printed, and the album list is
                // still toggled afterwards.
                e.printStackTrace()
            }
        }
        (listener.getCurrentFragment() as GalleryPickerFragment).toggleAlbumList()
    }
}
