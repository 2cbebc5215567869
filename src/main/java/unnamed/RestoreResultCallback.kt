package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.main.ProSaleActivity
import java.util.ArrayList

class RestoreResultCallback(
        val activity: ProSaleActivity,
        val restoreManager: BillingProcessor,
        val previousCount: Int,
) : BillingProcessor.RestoreListener {

    /**
     * The screen's billing state is reloaded first, so that happens even if the count or the
     * snackbar throws.
     */
    override fun onPurchasesLoaded() {
        try {
            activity.updateBillingState(false)

            // Count how many items are owned after restore
            val currentCount = (restoreManager.ownedProducts() as ArrayList<*>).size + (restoreManager.ownedSubscriptions() as ArrayList<*>).size

            // Success is judged only by a change in the combined size of both lists; a restore
            // that leaves the total unchanged is reported as failure.
            if (previousCount != currentCount) {
                // Owned count changed, restore was successful
                AppUtils.showSnackbar(
                        activity.findViewById<View>(R.id.layoutProSaleMain) as ConstraintLayout,
                        MyApplication.instance.context!!.getString(R.string.settings_restore_success),
                        0
                )
            } else {
                // No new items were restored, restore failed
                AppUtils.showSnackbar(
                        activity.findViewById<View>(R.id.layoutProSaleMain) as ConstraintLayout,
                        MyApplication.instance.context!!.getString(R.string.settings_restore_fail),
                        0
                )
            }
        } catch (e: Exception) {
            // Errors are logged only; the user then sees no snackbar.
            e.printStackTrace()
        }
    }

    /**
     * This path always reports failure.
     */
    override fun onPurchasesLoadFailed() {
        AppUtils.showSnackbar(
                activity.findViewById<View>(R.id.layoutProSaleMain) as ConstraintLayout,
                MyApplication.instance.context!!.getString(R.string.settings_restore_fail),
                0
        )
    }
}
