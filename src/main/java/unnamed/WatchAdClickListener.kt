package unnamed

import android.content.DialogInterface
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment
import com.drabelix.card.maker.free.greetings.model.DataBean

/**
 * "Watch an ad" confirmed for a locked card: the rewarded ad is loaded (or shown) behind the
 * progress dialog; the card opens once the reward is earned.
 */
class WatchAdClickListener(val fragment: CardsFragment, val item: DataBean) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        fragment.showProgressDialog(fragment.getString(R.string.please_wait))
        fragment.loadRewardedAd(item)
    }
}
