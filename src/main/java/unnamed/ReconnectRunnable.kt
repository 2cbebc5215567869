package unnamed

import com.google.android.material.snackbar.Snackbar
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.main.ProActivity
import com.drabelix.card.maker.free.greetings.main.ProSaleActivity

/**
 * Runs a second after the Pro or sale screen found itself offline: while still offline, shows
 * the no-internet bar, which the screen's onResult dismisses once the connection is back.
 */
class ReconnectRunnable(val activity: BillingActivity) : Runnable {
    override fun run() {
        try {
            if (AppUtils.isNetworkConnected(activity)) {
                return
            }
            val message = MyApplication.instance.context!!.getString(R.string.no_internet)
            val activity = activity
            if (activity is ProActivity && activity.snackbar?.isShown != true) {
                activity.snackbar = AppUtils.showSnackbar(
                    activity.findViewById(R.id.layoutProMain), message, Snackbar.LENGTH_INDEFINITE
                )
            } else if (activity is ProSaleActivity && activity.snackbar?.isShown != true) {
                activity.snackbar = AppUtils.showSnackbar(
                    activity.findViewById(R.id.layoutProSaleMain), message, Snackbar.LENGTH_INDEFINITE
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
