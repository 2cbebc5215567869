package unnamed

import android.view.View
import com.drabelix.card.maker.free.greetings.main.ProActivity

/**
 * Restore on the Pro screen: reloads the owned purchases from the store. RestoreCallback compares
 * the owned count taken here with the count after the reload.
 */
class RestoreClickListener(val activity: ProActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtils.isActionAllowed()) {
            val billingProcessor = activity.billingProcessor
            // Does nothing while billing is missing or not ready.
            if (billingProcessor != null && billingProcessor.isReady()) {
                val ownedCount = billingProcessor.ownedProducts().size + billingProcessor.ownedSubscriptions().size
                billingProcessor.restorePurchases(RestoreCallback(activity, billingProcessor, ownedCount))
            }
        }
    }
}
