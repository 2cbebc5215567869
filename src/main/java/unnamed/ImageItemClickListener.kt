package unnamed

import android.view.View
import android.widget.AdapterView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.gallery.utils.scroll.FastScrollRecyclerView

/**
 * Single pick in the gallery picker: returns the path of the tapped image, looked up in the grid's
 * current adapter (all photos or one album).
 */
class ImageItemClickListener(private val fragment: GalleryPickerFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val adapter = fragment.requireView().findViewById<FastScrollRecyclerView>(R.id.imageGrid).adapter as GalleryAdapter
        fragment.returnResult(adapter.images[position].photoUri)
    }
}
