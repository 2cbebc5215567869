package unnamed

import android.content.Intent
import android.view.View
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.main.WebViewActivity

/**
 * Info of the pro and sale screens: shows the purchase policy page that the server named.
 */
class ProInfoClickListener(val activity: BillingActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtils.isActionAllowed()) {
            activity.startActivity(
                Intent(activity, WebViewActivity::class.java)
                    .putExtra("url", activity.storeUserData.readString(Constants.KEY_PURCHASE_POLICY_URL))
                    .putExtra("title", activity.getString(R.string.purchase_policy))
            )
        }
    }
}
