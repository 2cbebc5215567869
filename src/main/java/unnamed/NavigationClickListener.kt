package unnamed

import android.app.Activity
import android.view.View

/**
 * The toolbar's back arrow: goes back as the system back key does on that screen.
 */
class NavigationClickListener(val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.onBackPressed()
    }
}
