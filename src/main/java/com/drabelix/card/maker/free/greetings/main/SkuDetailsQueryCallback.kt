package com.drabelix.card.maker.free.greetings.main

import com.drabelix.card.maker.free.greetings.iab.SkuDetails
import unnamed.SingleSkuDetailsListener

/**
 * After a purchase on the sale screen: stores the subscription message from the bought plan's
 * listing and opens the sale success screen.
 */
class SkuDetailsQueryCallback(val activity: ProSaleActivity, val productId: String) : SingleSkuDetailsListener.Callback {
    override fun onSkuDetails(details: SkuDetails) {
        val billingProcessor = activity.billingProcessor
        if (billingProcessor != null) {
            activity.showSubscriptionMessage(details, billingProcessor)
        }
        activity.openSuccessActivity()
    }
}
