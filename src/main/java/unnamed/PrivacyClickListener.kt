/*
 * Opens WebViewActivity with the privacy policy address read from storeUserData under
 * Constants.KEY_PRIVACY_POLICY as the "url" extra and the localized settings_privacy string as the
 * "title" extra.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.main.SettingsActivity
import com.drabelix.card.maker.free.greetings.main.WebViewActivity

/**
 * The settings privacy row: shows the privacy policy page that the server named.
 */
class PrivacyClickListener(val activity: SettingsActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // When AppUtils.isActionAllowed returns false, the tap opens nothing.
        if (AppUtils.isActionAllowed()) {
            activity.startActivity(
                Intent(activity, WebViewActivity::class.java)
                    .putExtra("url", activity.storeUserData.readString(Constants.KEY_PRIVACY_POLICY))
                    .putExtra("title", activity.getString(R.string.settings_privacy))
            )
        }
    }
}
