package com.drabelix.card.maker.free.greetings.iab

/**
 * A product's store listing as the billing screens show it.
 */
class SkuDetails(details: com.android.billingclient.api.SkuDetails) {
    val productId: String = details.sku
    val priceText: String = details.price
    val subscriptionPeriod: String = details.subscriptionPeriod
    val subscriptionFreeTrialPeriod: String = details.freeTrialPeriod
    val freeTrialPeriod: String = details.freeTrialPeriod
    val hasFreeTrial: Boolean = details.freeTrialPeriod.isNotEmpty()
}
