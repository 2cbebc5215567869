package unnamed

import com.drabelix.card.maker.free.greetings.iab.SkuDetails

/**
 * Hands the listing of the one product that was asked for to its callback.
 */
class SingleSkuDetailsListener(val billingProcessor: BillingProcessor, val callback: Callback) :
    BillingProcessor.SkuDetailsListener {
    interface Callback {
        fun onSkuDetails(details: SkuDetails)
    }

    override fun onSkuDetailsResponse(list: List<SkuDetails>?) {
        if (!list.isNullOrEmpty()) callback.onSkuDetails(list[0])
    }

    override fun onSkuDetailsError(error: String?) {
    }
}
