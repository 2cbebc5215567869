package unnamed

import android.content.DialogInterface
import com.drabelix.card.maker.free.greetings.main.ProSaleActivity

/**
 * Continue of the sale screen's free-trial dialog: buys the plan the dialog was opened for.
 */
class ContinueDialogListener(val activity: ProSaleActivity, val sku: String?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (sku != null) {
            activity.startSubscription(sku)
        }
    }
}
