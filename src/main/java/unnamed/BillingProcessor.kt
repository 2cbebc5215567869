/*
 * Wraps a Play BillingClient for the billing screens. initialize connects and, on success, sets
 * isInitialized and reloads owned subscriptions and products into two maps. It then calls
 * onBillingInitialized, plus onPurchaseHistoryRestored if the reload worked. isSubscribed and
 * isPurchased read only those maps, so they answer false until a restore finishes. A purchase is
 * launched by first fetching the product's listing. The result comes back through
 * onPurchasesUpdated, which acknowledges and reports each bought item. Client answers are posted
 * to the main thread before listeners run, except onPurchasesUpdated, which calls the listener
 * directly.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.drabelix.card.maker.free.greetings.iab.PurchaseInfo
import com.drabelix.card.maker.free.greetings.iab.SkuDetails

/**
 * The app's billing helper over Play Billing: connects, keeps the owned products and
 * subscriptions (reporting the restored history once connected), loads store listings, launches
 * purchases and reports the bought ones to its listener.
 * Without a Play billing service the connection fails and the listener gets onBillingError.
 */
class BillingProcessor(
    context: Context,
    val licenseKey: String,
    private val listener: BillingListener
) : PurchasesUpdatedListener {

    /**
     * The processor itself is the purchases listener. enablePendingPurchases lets pending
     * purchases reach onPurchasesUpdated, where they are skipped until bought.
     */
    private val client: BillingClient =
        BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
    private val mainThread = Handler(Looper.getMainLooper())
    /**
     * Product id to purchase, written only by record. onPurchasesUpdated does not add to these
     * maps, so a new purchase appears here only after restorePurchases runs again.
     */
    private val ownedProducts = HashMap<String, PurchaseInfo>()
    private val ownedSubscriptions = HashMap<String, PurchaseInfo>()
    /**
     * True from a successful setup until release or a service disconnect; isReady also asks the
     * client, since the connection can drop.
     */
    var isInitialized = false
        private set

    interface BillingListener {
        fun onProductPurchased(productId: String, details: PurchaseInfo?)
        fun onPurchaseHistoryRestored()
        fun onBillingError(errorCode: Int, error: Throwable?)
        fun onBillingInitialized()
    }

    interface SkuDetailsListener {
        fun onSkuDetailsResponse(list: List<SkuDetails>?)
        fun onSkuDetailsError(error: String?)
    }

    interface RestoreListener {
        fun onPurchasesLoaded()
        fun onPurchasesLoadFailed()
    }

    fun initialize() {
        client.startConnection(object : BillingClientStateListener {
            // On a failed setup the restore is skipped and onBillingInitialized is never called,
            // so callers learn of it only through onBillingError.
            override fun onBillingSetupFinished(result: BillingResult) = onMain {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    isInitialized = true
                    restorePurchases(object : RestoreListener {
                        override fun onPurchasesLoaded() {
                            listener.onBillingInitialized()
                            listener.onPurchaseHistoryRestored()
                        }

                        override fun onPurchasesLoadFailed() {
                            listener.onBillingInitialized()
                        }
                    })
                } else {
                    listener.onBillingError(result.responseCode, null)
                }
            }

            // No reconnect is tried here; isReady stays false until initialize is called again.
            override fun onBillingServiceDisconnected() {
                isInitialized = false
            }
        })
    }

    fun release() {
        client.endConnection()
        isInitialized = false
    }

    fun isReady(): Boolean = isInitialized && client.isReady

    fun isSubscribed(productId: String): Boolean = ownedSubscriptions.containsKey(productId)

    fun isPurchased(productId: String): Boolean = ownedProducts.containsKey(productId)

    fun getSubscriptionPurchaseInfo(productId: String): PurchaseInfo? = ownedSubscriptions[productId]

    /**
     * Both return copies of the key sets, so callers cannot change the maps.
     */
    fun ownedProducts(): List<String> = ArrayList(ownedProducts.keys)

    fun ownedSubscriptions(): List<String> = ArrayList(ownedSubscriptions.keys)

    /** Reloads the owned subscriptions, then the owned products, from the store. */
    fun restorePurchases(restoreListener: RestoreListener) {
        // Subscriptions are queried first, then in-app products. If either fails, failure is
        // reported and both maps stay as they were, because record runs only after both succeed.
        client.queryPurchasesAsync(BillingClient.SkuType.SUBS) { subsResult, subs ->
            if (subsResult.responseCode != BillingClient.BillingResponseCode.OK) {
                onMain { restoreListener.onPurchasesLoadFailed() }
                return@queryPurchasesAsync
            }
            // Only this inner answer is posted, and the maps are written inside it, so they change
            // on the main thread.
            client.queryPurchasesAsync(BillingClient.SkuType.INAPP) { inappResult, products -> onMain {
                if (inappResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    restoreListener.onPurchasesLoadFailed()
                    return@onMain
                }
                record(ownedSubscriptions, subs)
                record(ownedProducts, products)
                restoreListener.onPurchasesLoaded()
            } }
        }
    }

    /** Loads the store listings of productIds; type is "subs" or "inapp". */
    fun getSkuDetails(productIds: ArrayList<String>, type: String, detailsListener: SkuDetailsListener) {
        val params = SkuDetailsParams.newBuilder().setSkusList(productIds).setType(type).build()
        client.querySkuDetailsAsync(params) { result, details -> onMain {
            // A null list counts as an error even with an OK code; an empty list is passed on as
            // an empty result.
            if (result.responseCode == BillingClient.BillingResponseCode.OK && details != null) {
                detailsListener.onSkuDetailsResponse(details.map { SkuDetails(it) })
            } else {
                detailsListener.onSkuDetailsError(result.debugMessage)
            }
        } }
    }

    /** Opens the store's purchase sheet for a subscription. */
    fun subscribe(activity: Activity, productId: String) {
        launchPurchase(activity, productId, BillingClient.SkuType.SUBS)
    }

    private fun launchPurchase(activity: Activity, productId: String, type: String) {
        // launchBillingFlow needs the product's listing, so it is fetched first. An unknown id
        // gives an empty list and is reported as onBillingError with the OK code.
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(productId)).setType(type).build()
        client.querySkuDetailsAsync(params) { result, details -> onMain {
            val sku = details?.firstOrNull()
            if (result.responseCode != BillingClient.BillingResponseCode.OK || sku == null) {
                listener.onBillingError(result.responseCode, null)
                return@onMain
            }
            client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(sku).build())
        } }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // A cancelled or failed purchase ends here, and user cancellation also arrives as
        // onBillingError.
        if (result.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) {
            listener.onBillingError(result.responseCode, null)
            return
        }
        for (purchase in purchases) {
            // A pending purchase is not bought yet; a bought one is acknowledged, as Play requires.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
            if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                // The acknowledgement runs asynchronously, and the report below does not wait for
                // it.
                client.acknowledgePurchase(params) { }
            }
            val info = PurchaseInfo(purchase)
            // One listener call per bought purchase, keyed by the product id that PurchaseInfo
            // gives.
            listener.onProductPurchased(info.purchaseData.productId, info)
        }
    }

    /** The billing client answers on its own thread; the listeners update views, so they run on the main thread. */
    private fun onMain(block: () -> Unit) {
        mainThread.post(block)
    }

    /**
     * The map is cleared first, so products no longer owned drop out, and pending purchases are
     * left out. Each sku of a bought purchase gets its own PurchaseInfo. For example, one purchase
     * with skus [pro_weekly] yields {pro_weekly to its info}.
     */
    private fun record(owned: HashMap<String, PurchaseInfo>, purchases: List<Purchase>) {
        owned.clear()
        for (purchase in purchases) {
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                for (sku in purchase.skus) owned[sku] = PurchaseInfo(purchase)
            }
        }
    }
}
