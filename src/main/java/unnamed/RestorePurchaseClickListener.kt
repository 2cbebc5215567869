package unnamed

import android.view.View
import com.drabelix.card.maker.free.greetings.main.SettingsActivity

/**
 * The settings restore row: reloads the owned purchases from the store. RestoreResultCallback2
 * compares the owned count taken here with the count after the reload.
 */
class RestorePurchaseClickListener(val activity: SettingsActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtils.isActionAllowed()) {
            val billingProcessor = activity.billingProcessor
            // Does nothing while billing is missing or not ready.
            if (billingProcessor != null && billingProcessor.isReady()) {
                val ownedCount = billingProcessor.ownedProducts().size + billingProcessor.ownedSubscriptions().size
                billingProcessor.restorePurchases(RestoreResultCallback2(activity, billingProcessor, ownedCount))
            }
        }
    }
}
