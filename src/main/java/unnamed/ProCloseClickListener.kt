package unnamed

import android.view.View

/**
 * Close (and, on the success screens, continue) of the pro and sale screens: leaves the screen
 * as back does.
 */
class ProCloseClickListener(val activity: BillingActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.onBackPressed()
    }
}
