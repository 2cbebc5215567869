package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.gallery.utils.scroll.FastScrollRecyclerView
import com.drabelix.card.maker.free.greetings.gallery.view.PickerActivity

/** Handles album tile taps inside the picker. */
class AlbumClickListener(private val listener: AlbumAdapter, private val holder: AlbumAdapter.AlbumViewHolder) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Unless paginationGuard is a GalleryPickerFragment, nothing happens, not even toggling
        // the album list. The casts below rely on this check.
        if (listener.paginationGuard !is GalleryPickerFragment) return
        val position = holder.f()
        // On NO_POSITION the grid is left as it is, but the album list still toggles.
        if (position != RecyclerView.NO_POSITION) {
            try {
                val name = listener.malbumList[position].albumName
                val id = listener.malbumList[position].albumId
                val gal = listener.paginationGuard as GalleryPickerFragment
                val el = listener.malbumList[position] as GalleryAlbum
                gal.requireView().findViewById<AppCompatTextView>(R.id.albumselection).text =
                    el.albumName
                val galFrag = (listener.paginationGuard as GalleryPickerFragment).requireView()
                    .findViewById<FastScrollRecyclerView>(R.id.imageGrid)
                // A fresh GalleryAdapter is built on every tap. The item listener is then set on
                // the adapter read back from the grid.
                galFrag.adapter = GalleryAdapter(
                    (listener.paginationGuard as GalleryPickerFragment).galleryItems,
                    id, (listener.adapterMode as PickerActivity).pickerMode,
                    listener.paginationGuard
                )
                val ft = (listener.paginationGuard as GalleryPickerFragment).requireView()
                    .findViewById<FastScrollRecyclerView>(R.id.imageGrid)
                (ft.adapter as GalleryAdapter).itemClickListener =
                    ImageItemClickListener(position, listener, name)
            } catch (e: Exception) {
                // A failure, such as a stale index, is only printed. toggleAlbumList still runs
                // afterwards.
                e.printStackTrace()
            }
        }
        (listener.paginationGuard as GalleryPickerFragment).toggleAlbumList()
    }
}
