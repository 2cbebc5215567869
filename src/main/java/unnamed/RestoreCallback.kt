/*
 * Listener for a BillingProcessor restore that reports the outcome as a snackbar on the
 * layoutProMain view.
 */
package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.main.ProActivity

/**
 * Restore-result callback. Compares the number of owned products and
 * subscriptions with the count taken before the restore, so success is
 * only reported when something changed.
 */
class RestoreCallback(
    val activity: ProActivity,
    val billingHelper: BillingProcessor,
    val beforeCount: Int
) : BillingProcessor.RestoreListener {
    override fun onPurchasesLoaded() {
        try {
            activity.clearPremiumState(false)
            // Products and subscriptions are counted together. With beforeCount 1, a total of 2
            // shows the success text and a total of 1 shows the failure text. Any change in the
            // total, including a drop, takes the success branch.
            val afterCount = billingHelper.ownedProducts().size +
                    billingHelper.ownedSubscriptions().size
            if (beforeCount != afterCount) {
                val rootLayout = activity.findViewById<ConstraintLayout>(R.id.layoutProMain)
                AppUtils.showSnackbar(
                    rootLayout,
                    MyApplication.instance.context!!.getString(R.string.settings_restore_success),
                    0
                )
            } else {
                val rootLayout = activity.findViewById<ConstraintLayout>(R.id.layoutProMain)
                AppUtils.showSnackbar(
                    rootLayout,
                    MyApplication.instance.context!!.getString(R.string.settings_restore_fail),
                    0
                )
            }
        } catch (ex: Exception) {
            // An exception anywhere in the block, including during clearPremiumState, is printed,
            // and no snackbar appears.
            ex.printStackTrace()
        }
    }

    /**
     * On a failed load the failure text is shown without calling clearPremiumState.
     */
    override fun onPurchasesLoadFailed() {
        val rootLayout = activity.findViewById<ConstraintLayout>(R.id.layoutProMain)
        AppUtils.showSnackbar(
            rootLayout,
            MyApplication.instance.context!!.getString(R.string.settings_restore_fail),
            0
        )
    }
}
