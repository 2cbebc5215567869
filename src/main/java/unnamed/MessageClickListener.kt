package unnamed

import android.view.View

/**
 * Shares the card of the save screen, or the card shown in ImageActivity, to Messenger.
 */
class MessageClickListener(val activity: BillingActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.shareToMessenger(view, "", sharedCardPath(activity))
    }
}
