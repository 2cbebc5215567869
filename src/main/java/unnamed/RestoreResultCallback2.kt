/*
 * Reports the outcome of a purchase restore on the settings screen with a snackbar. When purchases
 * load, it calls the activity's restorePurchases, counts owned products plus subscriptions, and
 * compares that total with originalCount. A changed count shows the success text, and an equal
 * count shows the fail text. A failed load shows the fail text directly.
 */
package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.main.SettingsActivity

class RestoreResultCallback2(val activity: SettingsActivity, val restoreHelper: BillingProcessor, val originalCount: Int) : BillingProcessor.RestoreListener {
    override fun onPurchasesLoaded() {
        try {
            activity.restorePurchases()
            // For example, with originalCount 1, two products and one subscription give 3, so
            // success is shown. Any difference counts as success, including a drop.
            val currentCount = restoreHelper.ownedProducts().size +
                    restoreHelper.ownedSubscriptions().size
            if (originalCount != currentCount) {
                AppUtils.showSnackbar(activity.findViewById<ConstraintLayout>(ViewIds.layoutSettings),
                    activity.getString(R.string.settings_restore_success), 0)
            } else {
                AppUtils.showSnackbar(activity.findViewById<ConstraintLayout>(ViewIds.layoutSettings),
                    activity.getString(R.string.settings_restore_fail), 0)
            }
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }

    /**
     * Unlike onPurchasesLoaded, this has no try block, so an exception here propagates.
     */
    override fun onPurchasesLoadFailed() {
        AppUtils.showSnackbar(activity.findViewById<ConstraintLayout>(ViewIds.layoutSettings),
            activity.getString(R.string.settings_restore_fail), 0)
    }
}
