package com.drabelix.card.maker.free.greetings.main

import com.drabelix.card.maker.free.greetings.iab.SkuDetails
import unnamed.AnalyticsHelper
import unnamed.AppConstants
import unnamed.SingleSkuDetailsListener

/**
 * Records a pack bought from the main screen, with its store price, once its listing is loaded.
 */
class PurchaseCallback(val productId: String, val activity: MainActivity, val pack: String) : SingleSkuDetailsListener.Callback {
    override fun onSkuDetails(details: SkuDetails) {
        AnalyticsHelper.logEvent(
            "PackPurchased",
            activity.storeUserData.readString(AppConstants.DEVICE_ID) ?: "",
            pack,
            details.priceText,
            "product_id",
            productId
        )
    }
}
