package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.Snackbar
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.fragments.FavoritesFragment
import com.drabelix.card.maker.free.greetings.main.MainActivity

/**
 * The rewarded ad for a favourite did not load within the wait: the request is given up (a fresh
 * load starts if none is held), the progress dialog goes and the user is told.
 */
class TimeoutTask(val fragment: FavoritesFragment) : Runnable {
    override fun run() {
        val admobUtils = MyApplication.getInstance().admobUtils
        if (!admobUtils.mRewardedLoaded) {
            admobUtils.rewardedCallback = null
            admobUtils.loadRewarded(fragment.getString(R.string.admob_video_id))
        }
        fragment.dismissProgressDialog()
        try {
            AppUtils.showSnackbar(
                (fragment.requireActivity() as MainActivity).findViewById<ConstraintLayout>(R.id.layoutMain),
                fragment.getString(R.string.failed_to_load_video_ad),
                Snackbar.LENGTH_SHORT
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
