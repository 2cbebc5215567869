package unnamed

import android.view.View

/**
 * Shares the card of the save screen, or the card shown in ImageActivity, with any app.
 */
class ShareAllClickListener(val activity: BillingActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.shareImage(view, sharedCardPath(activity))
    }
}
