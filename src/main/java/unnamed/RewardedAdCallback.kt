package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.main.MainActivity
import com.drabelix.card.maker.free.greetings.model.DataBean

/**
 * Rewarded ad callback bound to the card that asked for the ad.
 */
class RewardedAdCallback(
    val fragment: CardsFragment2,
    val dataBean: DataBean
) : AdManager.RewardedListener {

    override fun onLoaded() {
        // Ad state 0 cancels the fragment timeout; any other state dismisses the loading UI.
        if (fragment.preferenceHelper.readInt(Constant.AD_STATE_KEY) == 0) {
            CardsFragment2.Companion.
                cancelTimeout(fragment)
        } else {
            fragment.dismissLoading()
        }
    }

    override fun onError() {
        if (fragment.preferenceHelper.readInt(Constant.AD_STATE_KEY) == 0) {
            CardsFragment2.Companion.
                cancelTimeout(fragment)
        }
        // The shared ad utility is detached from this callback, and a new video is requested
        // before the outcome is shown.
        MyApplication.getInstance().getFacebookAdUtils().rewardedListener = null
        MyApplication.getInstance().getFacebookAdUtils().rewardedLoading = false
        MyApplication.getInstance().getFacebookAdUtils().reloadRewardedVideo(
            fragment.getString(R.string.fb_video_ad))
        // Ad state 2 falls back to showRewardedAd for the same card; other states show a failure
        // snackbar.
        if (fragment.preferenceHelper.readInt(Constant.AD_STATE_KEY) == 2) {
            fragment.showRewardedAd(dataBean)
        } else {
            fragment.dismissLoading()
            val activity = fragment.requireActivity() as MainActivity
            val appBarLayout: ConstraintLayout =
                activity.findCachedViewById(ViewIds.layoutMain) as ConstraintLayout
            SnackbarUtils.show(
                appBarLayout,
                fragment.getString(R.string.failed_to_load_video_ad),
                0
            )
        }
    }

    /**
     * The template is saved and opened on close whether or not onRewarded ran, and failures are
     * only logged.
     */
    override fun onClosed() {
        MyApplication.getInstance().getFacebookAdUtils().rewardedListener = null
        MyApplication.getInstance().getFacebookAdUtils().reloadRewardedVideo(
            fragment.getString(R.string.fb_video_ad))
        try {
            fragment.saveTemplateAndBroadcast(dataBean)
            fragment.downloadOrOpenTemplate(dataBean)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRewarded() {
        // Do nothing
    }
}
