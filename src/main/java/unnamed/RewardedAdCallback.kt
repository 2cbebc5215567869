/*
 * Handles rewarded-video events for one card in CardsFragment. The stored ads type (KEY_ADS_TYPE)
 * picks what happens. Type 0 cancels the fragment's ad timeout. Type 2 falls back to the
 * fragment's own rewarded ad on error. Other types dismiss the progress dialog and report the
 * failure in a snackbar. On close, the listener is detached from the application's ad helper, the
 * next video is preloaded, and the template opens.
 */
package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment
import com.drabelix.card.maker.free.greetings.main.MainActivity
import com.drabelix.card.maker.free.greetings.model.DataBean
import com.google.android.material.snackbar.Snackbar

class RewardedAdCallback(
    val fragment: CardsFragment,
    val dataBean: DataBean
) : AdManager.RewardedListener {

    override fun onLoaded() {
        // With type 0, the pending timeout is cancelled on load. With any other type, the progress
        // dialog is closed.
        if (fragment.preferenceHelper.readInt(Constants.KEY_ADS_TYPE) == 0) {
            CardsFragment.Companion.
                cancelAdTimeout(fragment)
        } else {
            fragment.dismissProgressDialog()
        }
    }

    override fun onError() {
        if (fragment.preferenceHelper.readInt(Constants.KEY_ADS_TYPE) == 0) {
            CardsFragment.Companion.
                cancelAdTimeout(fragment)
        }
        // This callback is detached and the loading flag is cleared before reloading. The reload
        // uses the fb_video_ad string resource, so the next request can start fresh.
        MyApplication.getInstance().facebookAdUtils.rewardedListener = null
        MyApplication.getInstance().facebookAdUtils.rewardedLoading = false
        MyApplication.getInstance().facebookAdUtils.reloadRewardedVideo(
            fragment.getString(R.string.fb_video_ad))
        if (fragment.preferenceHelper.readInt(Constants.KEY_ADS_TYPE) == 2) {
            // Type 2 retries through the fragment's loadRewardedAd for the same card. Other types
            // give up with a long snackbar on the main layout.
            fragment.loadRewardedAd(dataBean)
        } else {
            fragment.dismissProgressDialog()
            val activity = fragment.requireActivity() as MainActivity
            val appBarLayout: ConstraintLayout =
                activity.getViewById(ViewIds.layoutMain) as ConstraintLayout
            AppUtils.showSnackbar(
                appBarLayout,
                fragment.getString(R.string.failed_to_load_video_ad),
                Snackbar.LENGTH_LONG
            )
        }
    }

    /**
     * The template is opened on close whether or not onRewarded ran (a template not yet on the
     * device is downloaded first, which saves its row), and failures are only logged.
     */
    override fun onClosed() {
        // The listener is cleared before the next video is requested, so later events from the
        // reload do not reach this card.
        MyApplication.getInstance().facebookAdUtils.rewardedListener = null
        MyApplication.getInstance().facebookAdUtils.reloadRewardedVideo(
            fragment.getString(R.string.fb_video_ad))
        try {
            fragment.openTemplate(dataBean)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRewarded() {
        // Do nothing
    }
}
