package unnamed

import android.view.View
import com.drabelix.card.maker.free.greetings.main.SettingsActivity

/**
 * The settings rate row: opens the app's store page in the app's language.
 */
class RateAppClickListener(val activity: SettingsActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtils.isActionAllowed()) {
            AppUtils.rateApp(activity, activity.storeUserData.readString(AppConstants.LANGUAGE_CODE)!!)
        }
    }
}
