package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.fragments.FavoritesFragment

/**
 * The favourites list's "to the top" button: back to the first favourite, and the button hides.
 */
class ScrollToTopListener(val fragment: FavoritesFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.requireView().findViewById<RecyclerView>(ViewIds.recyclerViewStoryFavorites).scrollToPosition(0)
        view.visibility = View.GONE
    }
}
