package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.main.SearchActivity
import com.google.android.material.snackbar.Snackbar

/**
 * No rewarded ad arrived within the wait: the ad callbacks are dropped, the progress dialog goes
 * and the user is told the video could not be loaded.
 */
class AdTimeoutRunnable(val fragment: SearchCardsFragment) : Runnable {
    override fun run() {
        try {
            MyApplication.instance.admobUtils.rewardedCallback = null
            MyApplication.instance.facebookAdUtils.rewardedListener = null
            fragment.dismissProgressDialog()
            AppUtils.showSnackbar((fragment.requireActivity() as SearchActivity).findCachedViewById(R.id.layoutMain) as ConstraintLayout, MyApplication.instance.context!!.getString(R.string.failed_to_load_video_ad), Snackbar.LENGTH_LONG)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
