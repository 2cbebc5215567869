package unnamed

import android.content.DialogInterface
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment
import com.drabelix.card.maker.free.greetings.model.DataBean

/**
 * "Watch an ad" confirmed for a locked card: the rewarded ad of the network that the ads type names
 * is loaded (or shown) behind the progress dialog; the card opens once the ad is over.
 */
class WatchAdClickListener(val fragment: CardsFragment, val item: DataBean) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        fragment.showProgressDialog(fragment.getString(R.string.please_wait))
        if (MyApplication.getInstance().facebookAdUtils.showRewardedVideo(RewardedAdCallback(fragment, item),
                fragment.getString(R.string.fb_video_ad), { fragment.handler.postDelayed(fragment.adTimeoutRunnable, 6000) },
                { fragment.loadRewardedAd(item) })) fragment.dismissProgressDialog()
    }
}
