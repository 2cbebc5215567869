package unnamed

import com.drabelix.card.maker.free.greetings.iab.SkuDetails
import com.drabelix.card.maker.free.greetings.main.PurchaseCallback

/**
 * Hands the listing of the one product that was asked for to its callback.
 */
class SingleSkuDetailsListener(val billingProcessor: BillingProcessor, val callback: PurchaseCallback) :
    BillingProcessor.SkuDetailsListener {
    override fun onSkuDetailsResponse(list: List<SkuDetails>?) {
        if (!list.isNullOrEmpty()) callback.onSkuDetails(list[0])
    }

    override fun onSkuDetailsError(error: String?) {
    }
}
