/*
 * Handles the rewarded-video lifecycle for one FavoritesFragment and one DataBean. Each callback
 * reads the ads-type preference through the fragment and then either cancels the fragment's
 * pending timeout or dismisses its progress dialog. Failure and close both detach this listener
 * from the application-wide ad utility and ask it to reload the video unit. Only onClosed opens
 * the template, and onRewarded does nothing.
 */
package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.fragments.FavoritesFragment
import com.drabelix.card.maker.free.greetings.main.MainActivity
import com.drabelix.card.maker.free.greetings.model.DataBean
import com.google.android.material.snackbar.Snackbar

/**
 * Rewarded-ad callbacks for opening a favourite template. Constants.KEY_ADS_TYPE decides whether a
 * failure retries or gives up.
 */
class FavoritesAdListener(
    private val fragment: FavoritesFragment,
    private val dataBean: DataBean,
) : AdManager.RewardedListener {
    override fun onRewarded() {
    }

    override fun onError() {
        if (fragment.preferenceHelper.readInt(Constants.KEY_ADS_TYPE) == 0) {
            fragment.cancelPendingTimeout(fragment)
        }
        // The listener is detached and the loading flag cleared before the reload, so the shared
        // utility no longer points at this listener when the new load starts.
        MyApplication.instance.facebookAdUtils.rewardedListener = null
        MyApplication.instance.facebookAdUtils.rewardedLoading = false
        MyApplication.instance.facebookAdUtils.reloadRewardedVideo(MyApplication.instance.context!!.getString(R.string.fb_video_ad))

        // Ads type 2 requests another rewarded ad for the same DataBean. Any other value,
        // including 0, dismisses progress and shows a long snackbar on the main layout, which
        // requires the host activity to be a MainActivity.
        if (fragment.preferenceHelper.readInt(Constants.KEY_ADS_TYPE) == 2) {
            fragment.requestRewardedAd(dataBean)
        } else {
            fragment.dismissProgressDialog()
            AppUtils.showSnackbar(
                (fragment.requireActivity() as MainActivity).findViewById<ConstraintLayout>(R.id.layoutMain),
                MyApplication.instance.context!!.getString(R.string.failed_to_load_video_ad),
                Snackbar.LENGTH_LONG
            )
        }
    }

    override fun onClosed() {
        MyApplication.instance.facebookAdUtils.rewardedListener = null
        MyApplication.instance.facebookAdUtils.reloadRewardedVideo(MyApplication.instance.context!!.getString(R.string.fb_video_ad))
        try {
            // The template opens on close whether or not onRewarded ran, and an exception from
            // opening is only logged.
            fragment.openTemplate(dataBean)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onLoaded() {
        if (fragment.preferenceHelper.readInt(Constants.KEY_ADS_TYPE) == 0) {
            fragment.cancelPendingTimeout(fragment)
        } else {
            fragment.dismissProgressDialog()
        }
    }
}
