/*
 * Follows one search-result template through the rewarded video: a finished load cancels the
 * fragment's ad timeout and shows the video, and an error clears the listener and reports the
 * failure. On close, storeTemplate and then openTemplate run, but only if the reward arrived
 * before the close. The isRewarded flag carries the reward from onRewarded to onClosed.
 */
package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.main.SearchActivity
import com.drabelix.card.maker.free.greetings.model.DataBean
import com.google.android.material.snackbar.Snackbar

/**
 * The Audience Network video ad for a locked template in the search results: once watched to the
 * end and closed, the template is unlocked and opened.
 */
class VideoAdCallback(val fragment: SearchCardsFragment, val dataBean: DataBean) : AdManager.RewardedListener {
    /**
     * Only onRewarded sets this. A video closed before its reward leaves it false, so nothing is
     * stored or opened.
     */
    var isRewarded = false

    override fun onLoaded() {
        SearchCardsFragment.cancelAdTimeout(fragment)
        MyApplication.instance.facebookAdUtils.showRewardedVideo()
        fragment.dismissProgressDialog()
    }

    override fun onError() {
        SearchCardsFragment.cancelAdTimeout(fragment)
        MyApplication.instance.facebookAdUtils.rewardedListener = null
        fragment.dismissProgressDialog()
        try {
            AppUtils.showSnackbar((fragment.requireActivity() as SearchActivity).findCachedViewById(R.id.layoutMain) as ConstraintLayout, MyApplication.instance.context!!.getString(R.string.failed_to_load_video_ad), Snackbar.LENGTH_LONG)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClosed() {
        MyApplication.instance.facebookAdUtils.rewardedListener = null
        if (isRewarded) {
            fragment.storeTemplate(dataBean)
            fragment.openTemplate(dataBean)
        }
    }

    override fun onRewarded() {
        isRewarded = true
    }
}
