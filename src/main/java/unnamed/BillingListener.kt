package unnamed

import com.drabelix.card.maker.free.greetings.iab.SkuDetails
import com.drabelix.card.maker.free.greetings.main.SettingsActivity

class BillingListener(val activity: SettingsActivity) : BillingManager.SkuDetailsListener {

    /**
     * Every purchased product is stored under PREMIUM_SKUID in turn, so the last one in the list
     * wins. A null or empty list stores nothing.
     */
    override fun onSkuDetailsResult(list: List<SkuDetails>?) {
        try {
            if (list != null && !list.isEmpty()) {
                for (skuDetails in list) {
                    if (activity.billingProcessor!!.isPurchased(skuDetails.productId)) {
                        activity.label = skuDetails.productId
                        activity.isRequestPending = true
                        activity.storeUserData.put("PREMIUM_SKUID", activity.label)
                        activity.showSubscriptionMessage(skuDetails, activity.billingProcessor!!)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Premium state syncs in finally, so it runs even after an exception or an empty list.
            SettingsActivity.syncPremiumState(activity)
        }
    }

    /**
     * A purchase error still syncs premium state.
     */
    override fun onPurchaseError(error: String?) {
        SettingsActivity.syncPremiumState(activity)
    }
}
