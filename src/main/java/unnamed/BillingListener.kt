package unnamed

import com.drabelix.card.maker.free.greetings.iab.SkuDetails
import com.drabelix.card.maker.free.greetings.main.SettingsActivity

class BillingListener(val activity: SettingsActivity) : BillingProcessor.SkuDetailsListener {

    /**
     * Every subscribed product is stored under PREMIUM_SKUID in turn, so the last one in the list
     * wins. A null or empty list stores nothing.
     */
    override fun onSkuDetailsResponse(list: List<SkuDetails>?) {
        try {
            if (list != null && !list.isEmpty()) {
                for (skuDetails in list) {
                    if (activity.billingProcessor!!.isSubscribed(skuDetails.productId)) {
                        activity.label = skuDetails.productId
                        activity.isRequestPending = true
                        activity.storeUserData.writeString("PREMIUM_SKUID", activity.label)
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
     * A failed listing still syncs premium state.
     */
    override fun onSkuDetailsError(error: String?) {
        SettingsActivity.syncPremiumState(activity)
    }
}
