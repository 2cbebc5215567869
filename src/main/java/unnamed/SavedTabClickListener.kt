package unnamed

import android.view.View

/**
 * The "Saved" header of My cards shows the saved cards page.
 */
class SavedTabClickListener(val fragment: UsersFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.selectTab(UsersFragment.TAB_SAVED)
    }
}
