/*
 * Copies a Play Billing Purchase into the app's own types: the first product id, the purchase time
 * as a Date and a PurchaseState.
 */
package com.drabelix.card.maker.free.greetings.iab

import com.android.billingclient.api.Purchase
import java.util.Date

/**
 * An owned product or subscription, as the store reported it.
 */
class PurchaseInfo(purchase: Purchase) {
    val purchaseData = PurchaseData(purchase)

    class PurchaseData(purchase: Purchase) {
        // A purchase that lists no product gets an empty id.
        val productId: String = purchase.skus.firstOrNull() ?: ""
        val purchaseTime = Date(purchase.purchaseTime)
        val purchaseState = when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> PurchaseState.PurchasedSuccessfully
            Purchase.PurchaseState.PENDING -> PurchaseState.Pending
            else -> PurchaseState.Unspecified
        }
    }
}
