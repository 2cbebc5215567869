package com.drabelix.card.maker.free.greetings.iab

/**
 * Where a purchase stands with the store.
 */
enum class PurchaseState {
    PurchasedSuccessfully, Pending, Unspecified
}
