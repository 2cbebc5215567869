package unnamed

import android.view.View
import com.drabelix.card.maker.free.greetings.main.SettingsActivity

/**
 * The settings follow-us row: opens the app's Instagram profile that the server named.
 */
class FollowUsClickListener(val activity: SettingsActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtils.isActionAllowed()) {
            AppUtils.openInstagram(activity, activity.storeUserData.readString(Constants.KEY_FOLLOW_US)!!)
        }
    }
}
