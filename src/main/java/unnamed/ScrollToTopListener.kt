package unnamed

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * The "to the top" button of the saved cards or favourites list: back to the list's start, and
 * the button hides.
 */
class ScrollToTopListener(val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val listId = if (fragment is StorySavedFragment) ViewIds.recyclerViewStorySaved else ViewIds.recyclerViewStoryFavorites
        fragment.view?.findViewById<RecyclerView>(listId)?.smoothScrollToPosition(0)
        view.visibility = View.GONE
    }
}
