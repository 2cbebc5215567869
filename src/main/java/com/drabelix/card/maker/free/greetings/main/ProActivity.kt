/*
 * Runs the subscription paywall: it loads the week, month and year subscription details, shows
 * their prices and free-trial labels, and lets the user pick and buy a plan. Users who already
 * hold a subscription are sent to ProSuccessActivity. Control starts in onStart, which calls
 * setupBilling with billingHandler. After initialization, clearPremiumState resets the stored
 * premium data and restores purchases, then querySubscriptions fetches the three SKUs and always
 * ends in syncPremiumState, which persists the flag and calls showSubscriptionPlans. These steps
 * share label, isRequestPending, selectedPlan and the three SkuDetails fields; onResult re-runs
 * billing setup when connectivity comes back.
 */
package com.drabelix.card.maker.free.greetings.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Paint
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.iab.PurchaseInfo
import com.drabelix.card.maker.free.greetings.iab.SkuDetails
import kotlinx.android.synthetic.main.activity_pro_1.*
import unnamed.BillingActivity
import unnamed.BillingProcessor
import unnamed.CancelDialogClickListener
import unnamed.Constants
import unnamed.ContinueDialogClickListener
import unnamed.NetworkStateMonitor
import unnamed.ProActivityLinkClickListener
import unnamed.ProCloseClickListener
import unnamed.ProInfoClickListener
import unnamed.ProMonthClickListener
import unnamed.ProTrialClickListener
import unnamed.ProWeekClickListener
import unnamed.ProYearClickListener
import unnamed.ReconnectRunnable
import unnamed.RestoreClickListener
import unnamed.SingleSkuDetailsListener

/**
 * The shadowing warning is silenced because updatePlanSelection's parameter has the same name as
 * the selectedPlan field, so that method must write this.selectedPlan to reach the field.
 */
@Suppress("NAME_SHADOWING")
class ProActivity : BillingActivity() {

    /**
     * Index of the highlighted plan card: 0 month, 1 week, 2 year. It only changes while billing
     * is initialized, so if the onCreate call finds billing not ready, this field stays 0.
     */
    var selectedPlan = 0

    /**
     * Filled from the store response in querySubscriptions and null until then or when the
     * response lacks this SKU; readers skip or guard null with ?.let, and the same holds for the
     * month and week fields below.
     */
    var yearSkuDetails: SkuDetails? = null

    var monthSkuDetails: SkuDetails? = null

    var weekSkuDetails: SkuDetails? = null

    /**
     * Only read in onResult, where it is dismissed if currently shown once connectivity returns.
     */
    var snackbar: Snackbar? = null

    /**
     * Set in onCreate from the launch extras, but only when a "fromTag" extra is present;
     * otherwise this and fromValue stay empty strings.
     */
    var fromTag = ""

    var fromValue = ""

    companion object {

        const val initialCode = 0
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; these two calls must stay paired, or
     * onDestroy's unregister throws for a receiver that was never registered.
     */
    private val purchaseReceiver = PurchaseUpdatesReceiver()

    /**
     * Passed to setupBilling from onStart and from onResult, so its callbacks drive every
     * premium-state refresh on this screen.
     */
    private val billingHandler: BillingProcessor.BillingListener = object : BillingProcessor.BillingListener {

        override fun onProductPurchased(productId: String, info: PurchaseInfo?) {

            try {
                // The premium flag and SKU are stored before any verification, so other screens
                // see premium immediately; PurchaseVerifyCallback receives the product's details
                // once the single-SKU query below answers.
                storeUserData.writeBoolean(Constants.PREMIUM_FLAG, true)

                storeUserData.writeString("PREMIUM_SKUID", productId)

                // label later becomes the "id" extra sent to ProSuccessActivity.
                label = productId

                val intent = android.content.Intent()

                intent.action = Constants.ACTION_PREMIUM_UPDATED

                sendBroadcast(intent)

                val intent1 = Intent()

                intent1.action = Constants.ACTION_PURCHASE_SUCCESS

                sendBroadcast(intent1)

                // Queries only the purchased product, as a one-element list with the "subs" type.
                billingProcessor!!.getSkuDetails(arrayListOf(productId), "subs",
                        SingleSkuDetailsListener(
                                billingProcessor = billingProcessor!!,
                                callback = PurchaseVerifyCallback(this@ProActivity, productId)
                        )
                )

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Left empty; restore results are handled through the RestoreListener that
        // clearPremiumState passes instead.
        override fun onPurchaseHistoryRestored() {}

        override fun onBillingError(errorCode: Int, error: Throwable?) {

            try {
                // false keeps the user's current card selection instead of forcing the weekly
                // default; nothing happens unless the processor is already initialized.
                clearPremiumState(false)
            } catch (e: Exception) {

                e.printStackTrace()
            }
        }

        override fun onBillingInitialized() {

            try {
                // true makes the refresh end by selecting plan 1, the weekly card.
                clearPremiumState(true)
            } catch (e: Exception) {

                e.printStackTrace()
            }
        }
    }

    /**
     * Runs the base billing setup first, then checks connectivity; when offline, it schedules
     * ReconnectRunnable one second later instead of failing.
     */
    override fun setupBilling(activity: Activity, iBillingHandler: BillingProcessor.BillingListener) {

        super.setupBilling(activity, iBillingHandler)

        val isConnected: Boolean = try {
            val connectivityManager: ConnectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // A null activeNetworkInfo means no network; any exception while reading it is also
            // treated as offline through the catch below.
            connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnected
        } catch (e: Exception) {

            false
        }

        if (!isConnected) {
            try {
                // The no-argument Handler binds to the calling thread's Looper, which here is the
                // main thread because onStart calls this method.
                android.os.Handler().postDelayed(ReconnectRunnable(this), 1000)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Requests details for all three subscription SKUs in one call; the results fill the
     * SkuDetails fields and may mark the user as subscribed.
     */
    private fun querySubscriptions(selectDefaultPlan: Boolean) {
        try {

            val skuList = arrayListOf<String>()

            skuList.add(Constants.WEEK_SKU)

            skuList.add(Constants.MONTH_SKU)

            skuList.add(Constants.YEAR_SKU)

            billingProcessor!!.getSkuDetails(skuList, "subs", object : BillingProcessor.SkuDetailsListener {
                override fun onSkuDetailsResponse(skuDetailsList: List<SkuDetails>?) {

                    try {
                        // A null or empty list skips straight to finally, so syncPremiumState
                        // still runs, with isRequestPending left false by clearPremiumState.
                        if (skuDetailsList != null && skuDetailsList.isNotEmpty()) {

                            // Each subscribed product overwrites label, so if two SKUs are
                            // subscribed the one later in the list is kept;
                            // showSubscriptionMessage runs once for each of them.
                            skuDetailsList.forEach { skuDetail ->

                                if (billingProcessor!!.isSubscribed(skuDetail.productId)) {

                                    label = skuDetail.productId

                                    isRequestPending = true

                                    storeUserData.writeString("PREMIUM_SKUID", label)

                                    showSubscriptionMessage(skuDetail, billingProcessor!!)
                                }

                                // Product ids other than the three constants are ignored and leave
                                // the fields unchanged.
                                when (skuDetail.productId) {

                                    Constants.YEAR_SKU -> {

                                        yearSkuDetails = skuDetail
                                    }

                                    Constants.MONTH_SKU -> {

                                        monthSkuDetails = skuDetail
                                    }

                                    Constants.WEEK_SKU -> {

                                        weekSkuDetails = skuDetail
                                    }

                                }
                            }
                        }
                    } catch (e: Exception) {

                        e.printStackTrace()
                    } finally {

                        // Placed in finally so that the stored flag and the UI are refreshed even
                        // when handling the list throws; the error callback below does the same.
                        syncPremiumState(selectDefaultPlan)
                    }
                }

                override fun onSkuDetailsError(error: String?) {

                    syncPremiumState(selectDefaultPlan)
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Either leaves the paywall for the success screen or refreshes the plan rows, depending on
     * whether querySubscriptions found a subscription.
     */
    fun showSubscriptionPlans(selectDefaultPlan: Boolean) {
        try {

            // isRequestPending is true only when a subscribed SKU was found. The activity then
            // finishes, so a subscriber never stays on the paywall.
            if (isRequestPending) {

                startActivity(Intent(
                        activity,
                        ProSuccessActivity::class.java
                ).putExtra("id", label)
                        .putExtra("isFrom", false)
                        .putExtra("fromSave", false)
                )

                finish()
            } else {

                // Each row is filled on its own, so a SKU missing from the store response just
                // keeps its layout defaults.
                if (weekSkuDetails != null) {

                    updateTrialAndPrice(weekSkuDetails!!)
                }

                if (monthSkuDetails != null) {

                    updateTrialAndPrice(monthSkuDetails!!)
                }

                if (yearSkuDetails != null) {

                    updateTrialAndPrice(yearSkuDetails!!)
                }

                // When this is false, the current card stays selected, but its condition text is
                // not rebuilt from the new details.
                if (selectDefaultPlan) {

                    updatePlanSelection(1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing until billing is initialized. Otherwise it marks one card with ic_selected and
     * the dialog_no_1 colour and resets the other two. It hides the chosen plan's trial label when
     * that plan is already subscribed or the label is blank. Finally it writes the terms text from
     * that plan's details.
     */
    fun updatePlanSelection(selectedPlan: Int) {

        try {
            if (billingProcessor != null && billingProcessor!!.isInitialized) {

                this.selectedPlan = selectedPlan

                when (selectedPlan) {

                    0 -> {

                        // GONE if the user already holds this SKU or updateTrialAndPrice left the
                        // label blank; otherwise VISIBLE.
                        textViewProMonthTrail.visibility = if (billingProcessor!!.isSubscribed(Constants.MONTH_SKU) ||
                                textViewProMonthTrail.text.toString().trim().isEmpty()) View.GONE else View.VISIBLE

                        imageViewProWeekThumb.setImageResource(R.drawable.drawable_pro_thumb)

                        imageViewProMonthThumb.setImageResource(R.drawable.ic_selected)

                        imageViewProYearThumb.setImageResource(R.drawable.drawable_pro_thumb)

                        textViewProWeekThumb1.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))

                        textViewProWeekThumb2.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))

                        textViewProMonthThumb1.setTextColor(ContextCompat.getColor(activity, R.color.dialog_no_1))

                        textViewProMonthThumb2.setTextColor(ContextCompat.getColor(activity, R.color.dialog_no_1))

                        textViewProYearThumb1.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))

                        textViewProYearThumb2.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))

                        monthSkuDetails?.let {

                            // Keeps only digits and dots, so a period string such as "P1M" becomes
                            // "1".
                            val period = it.subscriptionPeriod.replace("[^\\d.]".toRegex(), "")

                            // For "P1M" this yields "1 " followed by the label_month string.
                            val appName = "$period ${MyApplication.instance.context!!.getString(R.string.label_month)}"

                            // Arguments in order: the trimmed price, the period text, the trimmed
                            // price again, then label_monthly; they must match the placeholders in
                            // pro_privacy_for_month.
                            textViewCondition.text = String.format(
                                    MyApplication.instance.context!!.getString(R.string.pro_privacy_for_month),
                                    try {
                                        // Drops a zero fraction case-insensitively: "$4.00"
                                        // becomes "$4" and "4,00" becomes "4", while "$4.99" is
                                        // kept unchanged.
                                        if (monthSkuDetails!!.priceText.endsWith(".00", true) || monthSkuDetails!!.priceText.endsWith(",00", true)) {
                                            monthSkuDetails!!.priceText.dropLast(3)
                                        } else monthSkuDetails!!.priceText
                                    } catch (e: Exception) {
                                        // On any failure the untrimmed price text is used instead.
                                        e.printStackTrace()
                                        monthSkuDetails!!.priceText
                                    },
                                    appName,
                                    try {
                                        if (monthSkuDetails!!.priceText.endsWith(".00", true) || monthSkuDetails!!.priceText.endsWith(",00", true)) {
                                            monthSkuDetails!!.priceText.dropLast(3)
                                        } else monthSkuDetails!!.priceText
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        monthSkuDetails!!.priceText
                                    },
                                    MyApplication.instance.context!!.getString(R.string.label_monthly)
                            )
                        }
                    }
                    // Weekly card, the same steps as case 0 using the week SKU, week strings and
                    // label_weekly.
                    1 -> {

                        textViewProWeekTrail.visibility = if (billingProcessor!!.isSubscribed(Constants.WEEK_SKU) ||
                                textViewProWeekTrail.text.toString().trim().isEmpty()) View.GONE else View.VISIBLE

                        imageViewProWeekThumb.setImageResource(R.drawable.ic_selected)

                        imageViewProMonthThumb.setImageResource(R.drawable.drawable_pro_thumb)

                        imageViewProYearThumb.setImageResource(R.drawable.drawable_pro_thumb)

                        textViewProWeekThumb1.setTextColor(ContextCompat.getColor(activity, R.color.dialog_no_1))

                        textViewProWeekThumb2.setTextColor(ContextCompat.getColor(activity, R.color.dialog_no_1))

                        textViewProMonthThumb1.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))

                        textViewProMonthThumb2.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))

                        textViewProYearThumb1.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))

                        textViewProYearThumb2.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))

                        weekSkuDetails?.let {

                            val period = it.subscriptionPeriod.replace("[^\\d.]".toRegex(), "")

                            val appName = "$period ${MyApplication.instance.context!!.getString(R.string.label_week)}"

                            textViewCondition.text = String.format(
                                    MyApplication.instance.context!!.getString(R.string.pro_privacy_for_week),
                                    try {
                                        if (weekSkuDetails!!.priceText.endsWith(".00", true) || weekSkuDetails!!.priceText.endsWith(",00", true)) {
                                            weekSkuDetails!!.priceText.dropLast(3)
                                        } else weekSkuDetails!!.priceText
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        weekSkuDetails!!.priceText
                                    },
                                    appName,
                                    try {
                                        if (weekSkuDetails!!.priceText.endsWith(".00", true) || weekSkuDetails!!.priceText.endsWith(",00", true)) {
                                            weekSkuDetails!!.priceText.dropLast(3)
                                        } else weekSkuDetails!!.priceText
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        weekSkuDetails!!.priceText
                                    },
                                    MyApplication.instance.context!!.getString(R.string.label_weekly)
                            )
                        }
                    }
                    // Yearly card. Only three format arguments are passed here, with no trailing
                    // period label, so pro_privacy_for_year1 must use at most three placeholders.
                    2 -> {

                        textViewProYearTrail.visibility = if (billingProcessor!!.isSubscribed(Constants.YEAR_SKU) ||
                                textViewProYearTrail.text.toString().trim().isEmpty()) View.GONE else View.VISIBLE

                        imageViewProWeekThumb.setImageResource(R.drawable.drawable_pro_thumb)

                        imageViewProMonthThumb.setImageResource(R.drawable.drawable_pro_thumb)

                        imageViewProYearThumb.setImageResource(R.drawable.ic_selected)

                        textViewProWeekThumb1.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))

                        textViewProWeekThumb2.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))

                        textViewProMonthThumb1.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))

                        textViewProMonthThumb2.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))

                        textViewProYearThumb1.setTextColor(ContextCompat.getColor(activity, R.color.dialog_no_1))

                        textViewProYearThumb2.setTextColor(ContextCompat.getColor(activity, R.color.dialog_no_1))

                        yearSkuDetails?.let {

                            val period = it.subscriptionPeriod.replace("[^\\d.]".toRegex(), "")

                            val appName = "$period ${MyApplication.instance.context!!.getString(R.string.label_year)}"

                            textViewCondition.text = String.format(
                                    MyApplication.instance.context!!.getString(R.string.pro_privacy_for_year1),
                                    try {
                                        if (yearSkuDetails!!.priceText.endsWith(".00", true) || yearSkuDetails!!.priceText.endsWith(",00", true)) {
                                            yearSkuDetails!!.priceText.dropLast(3)
                                        } else yearSkuDetails!!.priceText
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        yearSkuDetails!!.priceText
                                    },
                                    appName,
                                    try {
                                        if (yearSkuDetails!!.priceText.endsWith(".00", true) || yearSkuDetails!!.priceText.endsWith(",00", true)) {
                                            yearSkuDetails!!.priceText.dropLast(3)
                                        } else yearSkuDetails!!.priceText
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        yearSkuDetails!!.priceText
                                    }
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes one SKU's row: its price always, plus a trial label when the SKU has a free trial and
     * the stored country is not "in".
     */
    private fun updateTrialAndPrice(skuDetails: SkuDetails) {

        try {
            var isTrial = ""

            var isFreeTrail: Boolean

            if (skuDetails.hasFreeTrial) {

                isFreeTrail = true

                // Keeps the digits of the trial period, so "P7D" gives "7".
                val trialPeriod = skuDetails.freeTrialPeriod.replace("[^\\d.]".toRegex(), "")

                // The unit is read at index 2, which is correct for a one-digit count: "P7D" gives
                // 'D' and the day_free_trial label, making "7 " plus that label. A string shorter
                // than three characters throws, and the outer catch then leaves the row unchanged.
                when (skuDetails.freeTrialPeriod.toCharArray()[2].toString()) {

                    "y", "Y" -> {

                        isTrial = "$trialPeriod ${MyApplication.instance.context!!.getString(R.string.year_free_trial)}"
                    }

                    "m", "M" -> {

                        isTrial = "$trialPeriod ${MyApplication.instance.context!!.getString(R.string.month_free_trial)}"
                    }

                    "w", "W" -> {

                        isTrial = "$trialPeriod ${MyApplication.instance.context!!.getString(R.string.week_free_trial)}"
                    }

                    "d", "D" -> {

                        isTrial = "$trialPeriod ${MyApplication.instance.context!!.getString(R.string.day_free_trial)}"
                    }
                }
            } else {

                isFreeTrail = false
            }

            // A stored country of "in" (trimmed, lower-cased) hides trial labels whatever the SKU
            // offers; a null stored value throws at !! and the row is left unchanged.
            if (storeUserData.readString(Constants.COUNTRY_KEY)!!.trim().toLowerCase() == "in") {

                isFreeTrail = false
            }

            when (skuDetails.productId) {

                Constants.WEEK_SKU -> {

                    if (isFreeTrail) {

                        textViewProWeekTrail.visibility = View.VISIBLE

                        textViewProWeekTrail.text = isTrial
                    } else {

                        textViewProWeekTrail.visibility = View.GONE
                    }

                    // The price text is shown with its fraction kept, unlike the trimmed price in
                    // the condition text.
                    textViewProWeekThumb2.text = skuDetails.priceText
                }
                Constants.MONTH_SKU -> {

                    if (isFreeTrail) {

                        textViewProMonthTrail.visibility = View.VISIBLE

                        textViewProMonthTrail.text = isTrial
                    } else {

                        textViewProMonthTrail.visibility = View.GONE
                    }

                    textViewProMonthThumb2.text = skuDetails.priceText
                }
                Constants.YEAR_SKU -> {

                    if (isFreeTrail) {

                        textViewProYearTrail.visibility = View.VISIBLE

                        textViewProYearTrail.text = isTrial
                    } else {

                        textViewProYearTrail.visibility = View.GONE
                    }

                    textViewProYearThumb2.text = skuDetails.priceText
                }
            }
        } catch (e: Exception) {

            e.printStackTrace()
        }
    }

    /**
     * Arguments to privacy_free_trail go in the order price, trial text, plan, so its placeholders
     * must follow that order; the buttons' actions belong to ContinueDialogClickListener and
     * CancelDialogClickListener.
     */
    fun showFreeTrialDialog(price: String, plan: String, trialString: String) {

        try {
            val alertDialogBuilder = AlertDialog.Builder(activity)

            alertDialogBuilder.setTitle(MyApplication.instance.context!!.getString(R.string.label_note))

            alertDialogBuilder.setMessage(String.format(
                    MyApplication.instance.context!!.getString(R.string.privacy_free_trail),
                    price, trialString, plan
            ))

            alertDialogBuilder.setPositiveButton(MyApplication.instance.context!!.getString(R.string.label_continue), ContinueDialogClickListener(this))

            alertDialogBuilder.setNegativeButton(MyApplication.instance.context!!.getString(R.string.label_cancel), CancelDialogClickListener)

            val alertDialog = alertDialogBuilder.create()

            alertDialog.show()

            // Button colours are set after show() because AlertDialog.getButton returns null until
            // the dialog has been shown.
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.black))
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.LTGRAY)

        } catch (e: Exception) {

            e.printStackTrace()
        }
    }

    /**
     * Starts the store's subscribe flow only when a processor exists and billingAvailable is true;
     * otherwise the tap is ignored silently.
     */
    fun purchaseSubscription(SKUId: String) {
        try {

            if (billingProcessor != null && billingAvailable) {

                // label holds the requested SKU while the purchase flow runs; onProductPurchased
                // sets it again from the product id it receives.
                label = SKUId

                billingProcessor!!.subscribe(activity, SKUId)
            }
        } catch (e: Exception) {

            e.printStackTrace()
        }
    }

    /**
     * Clears label, the pending flag and the stored SKU and message before restoring, so the query
     * that follows decides premium state from scratch. If billing is not initialized, nothing
     * runs, including the UI refresh.
     */
    fun clearPremiumState(selectDefaultPlan: Boolean) {
        try {

            if (billingProcessor != null &&
                    billingProcessor!!.isInitialized) {

                label = ""

                isRequestPending = false

                storeUserData.writeString("PREMIUM_SKUID", "")

                storeUserData.writeString("PRO_SUCCESS_MESSAGE", "")

                billingProcessor!!.restorePurchases(object : BillingProcessor.RestoreListener {

                    override fun onPurchasesLoaded() {

                        try {

                            // Throws IllegalStateException when the processor is null; finally
                            // still runs the query, so restore success and failure both reach
                            // querySubscriptionsSafe.
                            checkNotNull(billingProcessor)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {

                            querySubscriptionsSafe(selectDefaultPlan)
                        }
                    }

                    override fun onPurchasesLoadFailed() {

                        querySubscriptionsSafe(selectDefaultPlan)
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds a catch around querySubscriptions, which itself only catches errors from its own body.
     */
    private fun querySubscriptionsSafe(selectDefaultPlan: Boolean) {
        try {

            querySubscriptions(selectDefaultPlan)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the same extras as showSubscriptionPlans: label as "id" and false for both "isFrom"
     * and "fromSave".
     */
    fun openProSuccess() {
        try {

            startActivity(Intent(
                    activity,
                    ProSuccessActivity::class.java
            ).putExtra("id", label)
                    .putExtra("isFrom", false)
                    .putExtra("fromSave", false)
            )

            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Stores the loaded premium state, notifies listeners when it changed, then refreshes the plans
    private fun syncPremiumState(selectDefaultPlan: Boolean) {
        try {

            // Example: the stored flag is true, but no subscribed SKU was found, so false is
            // written and ACTION_PREMIUM_UPDATED is broadcast; when the value is unchanged, no
            // broadcast is sent.
            val prevPremium = storeUserData.readBoolean(Constants.PREMIUM_FLAG)

            storeUserData.writeBoolean(Constants.PREMIUM_FLAG, isRequestPending)

            if (prevPremium != isRequestPending) {

                val intent = android.content.Intent()

                intent.action = Constants.ACTION_PREMIUM_UPDATED

                sendBroadcast(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {

            // Runs in finally so that the plan rows or the success redirect happen even if storing
            // or broadcasting fails.
            showSubscriptionPlans(selectDefaultPlan)
        }
    }

    override fun onBackPressed() {

        // Routes Back through the OnBackPressedDispatcher, so any callbacks registered there are
        // given the event first.
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * setContentView must come before any view access, because the synthetic view properties look
     * up views in this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pro_1)

        NetworkStateMonitor.init(MyApplication.instance)

        if (intent != null &&
                intent.extras != null &&
                intent.hasExtra("fromTag")
        ) {
            fromTag = intent.extras!!.getString("fromTag", "")

            fromValue = intent.extras!!.getString("fromValue", "")
        }

        // Listens for the action string given to the IntentFilter; handling the broadcast is left
        // to PurchaseUpdatesReceiver.
        registerReceiver(purchaseReceiver, IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"))

        textViewProSubmit.setOnClickListener(ProTrialClickListener(this))

        imageViewClosePro.setOnClickListener(ProCloseClickListener(this))

        imageViewInfoPro.setOnClickListener(ProInfoClickListener(this))

        cardViewProWeek.setOnClickListener(ProWeekClickListener(this))

        cardViewProMonth.setOnClickListener(ProMonthClickListener(this))

        cardViewProYear.setOnClickListener(ProYearClickListener(this))

        textViewManageSubscription.setOnClickListener(ProActivityLinkClickListener(this))

        // Asks for the weekly card; this takes effect only if billing is already initialized, and
        // otherwise the billing callbacks select it later.
        updatePlanSelection(1)

        // The OR adds the underline flag and keeps the flags already set.
        textViewProRestorePurchase.paintFlags = (textViewProRestorePurchase.paintFlags or Paint.UNDERLINE_TEXT_FLAG)

        textViewProRestorePurchase.setOnClickListener(RestoreClickListener(this))
    }

    override fun onDestroy() {

        // Unregistered before super.onDestroy, matching the register call in onCreate.
        unregisterReceiver(purchaseReceiver)

        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // Runs billing setup on every start, so returning to the activity refreshes purchase state
        // and prices.
        setupBilling(activity, billingHandler)
    }

    /**
     * Acts only when the connectivity state really changes. Going online dismisses the snackbar,
     * hides the empty-state layout and redoes billing setup; going offline shows that layout and
     * schedules ReconnectRunnable one second later.
     */
    override fun onResult(isActive: Boolean) {

        if (this.isActive != isActive) {

            this.isActive = isActive

            if (isActive) {

                if (snackbar != null) {

                    if (snackbar!!.isShown) snackbar!!.dismiss()
                }

                // The synthetic lookup returns null when the view is not present, so this check
                // skips layout changes when the layout is not in place.
                if (layoutProMain != null) {

                    layoutEmptyPro.visibility = View.GONE

                    setupBilling(activity, billingHandler)
                }
            } else {
                if (layoutProMain != null) {

                    layoutEmptyPro.visibility = View.VISIBLE
                    try {
                        Handler().postDelayed(ReconnectRunnable(this), 1000)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // ACTION_PREMIUM_STATE is broadcast on every change, both online and offline.
            val intent = Intent()

            intent.action = Constants.ACTION_PREMIUM_STATE

            sendBroadcast(intent)
        }
    }
}
