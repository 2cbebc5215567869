package unnamed

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * The scroll-to-top button of the saved cards or favourites list scrolls that list back to its start.
 */
class ScrollToTopListener(val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val listId = if (fragment is StorySavedFragment) ViewIds.recyclerViewStorySaved else ViewIds.recyclerViewStoryFavorites
        fragment.view?.findViewById<RecyclerView>(listId)?.smoothScrollToPosition(0)
    }
}
