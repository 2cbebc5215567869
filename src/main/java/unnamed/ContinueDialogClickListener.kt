package unnamed

import android.content.DialogInterface
import com.drabelix.card.maker.free.greetings.main.ProActivity

/**
 * Continue of the Pro screen's free-trial dialog: buys the selected plan (0 month, 1 week,
 * 2 year).
 */
class ContinueDialogClickListener(val activity: ProActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (activity.selectedPlan) {
            0 -> activity.purchaseSubscription(Constants.MONTH_SKU)
            1 -> activity.purchaseSubscription(Constants.WEEK_SKU)
            2 -> activity.purchaseSubscription(Constants.YEAR_SKU)
        }
    }
}
