package unnamed

import android.view.View

/**
 * The "Favorites" header of My cards shows the favourites page.
 */
class FavoritesTabClickListener(val fragment: UsersFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.selectTab(1)
    }
}
