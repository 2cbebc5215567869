/*
 * Shows a subscription sale screen: a banner image sized to its own aspect ratio, week, month and
 * year plan cards with prices, and the purchase flow behind them. Each onStart calls setupBilling
 * with billingListener. Its initialized or error callback runs updateBillingState, which restores
 * purchases, then loadSkuDetails, then checkPurchaseState, then finishSkuLoading, in that order,
 * with each step handing off in a finally or failure callback so the chain continues. The members
 * label and isRequestPending, which are not declared here, are shared along that chain: they are
 * cleared before the restore and set again when a queried SKU is subscribed. onResult switches
 * between an offline panel and a fresh billing setup when connectivity changes.
 */
package com.drabelix.card.maker.free.greetings.main

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Paint
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.iab.PurchaseInfo
import com.drabelix.card.maker.free.greetings.iab.SkuDetails
import com.drabelix.card.maker.free.greetings.model.Sale
import java.util.ArrayList
import java.util.Locale
import kotlinx.android.synthetic.main.activity_pro_sale.*
import unnamed.BillingActivity
import unnamed.BillingProcessor
import unnamed.CancelDialogClickListener
import unnamed.Constants
import unnamed.ContinueDialogListener
import unnamed.MonthCardClickListener
import unnamed.NetworkStateMonitor
import unnamed.ProActivityLinkClickListener
import unnamed.ProCloseClickListener
import unnamed.ProInfoClickListener
import unnamed.ProSaleLinkClickListener
import unnamed.ReconnectRunnable
import unnamed.SingleSkuDetailsListener
import unnamed.SubmitClickListener
import unnamed.WeekCardClickListener
import unnamed.YearCardClickListener

class ProSaleActivity : BillingActivity() {

    /**
     * Set once in onCreate from MyApplication.getSale2(); only its pro_image is read in this
     * class, for the banner ratio and image paths.
     */
    var sale: Sale? = null
    /**
     * Selected plan as used by updatePlanUi: 0 is month, 1 is week, 2 is year. It is only stored
     * when the billing processor is initialized.
     */
    var planType = 0
    /**
     * The plain month, week and year SKUs fill the price and trial text; the matching offer SKUs
     * below supply the struck-through price. All six stay null until a SKU response contains their
     * product id.
     */
    var monthSkuDetails: SkuDetails? = null
    var weekSkuDetails: SkuDetails? = null
    var yearSkuDetails: SkuDetails? = null
    /**
     * Filled alongside their plain counterparts in loadSkuDetails; finishSkuLoading fills a plan's
     * card only when both of its details are non-null.
     */
    var monthOfferSkuDetails: SkuDetails? = null
    var weekOfferSkuDetails: SkuDetails? = null
    var yearOfferSkuDetails: SkuDetails? = null
    /**
     * Never assigned in this class; onResult only dismisses it when it is non-null and shown.
     */
    var snackbar: Snackbar? = null
    /**
     * Both stay empty unless the launching intent carries a "fromTag" extra; fromValue is read
     * only in that case.
     */
    var fromTag = ""
    var fromValue = ""

    /**
     * Hands the back press to the dispatcher, so any registered back callbacks get it first.
     */
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_pro_sale)

        NetworkStateMonitor.init(MyApplication.getInstance())

        // Intents without extras, or without "fromTag", leave fromTag and fromValue as empty
        // strings.
        if (intent != null && intent.extras != null) {
            if (intent.hasExtra("fromTag")) {
                fromTag = intent.extras!!.getString("fromTag", "")
                fromValue = intent.extras!!.getString("fromValue", "")
            }
        }
        // The banner code below uses !! on sale and pro_image, so onCreate throws if getSale2()
        // returns null or a sale without pro_image.
        sale = MyApplication.getInstance().getSale2()

        /*================= auto image resize ====================*/

        val width = sale!!.pro_image!!.files.original.height.toDouble() / sale!!.pro_image!!.files.original.width
        val constraintSet = ConstraintSet()
        // Cloning copies the parent's current constraints, so only the banner ratio changes when
        // applyTo writes the set back.
        constraintSet.clone(layoutProSaleChild)
        constraintSet.setDimensionRatio(
            imageViewBannerProSale.id,
            "H, 1:" + width
        )
        constraintSet.applyTo(layoutProSaleChild)
        // The full image is loaded from folder_path plus name. A smaller copy under the "128px/"
        // subfolder loads as a thumbnail first, and the placeholder drawable shows until either
        // one arrives.
        Glide.with(activity).load(sale!!.pro_image!!.folder_path+
                sale!!.pro_image!!.name).thumbnail(
            Glide.with(activity).load(sale!!.pro_image!!.folder_path+
                    "128px/"+ sale!!.pro_image!!.name)
        )
            .apply(RequestOptions().placeholder(R.drawable.drawable_pro_sale_resource))
            .transition(DrawableTransitionOptions.withCrossFade()).into(
                imageViewBannerProSale)

        // Registered here and unregistered in onDestroy; the two must stay paired across the
        // lifecycle.
        registerReceiver(purchaseReceiver, IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"))
        textViewProSaleSubmit.setOnClickListener(SubmitClickListener(this@ProSaleActivity))
        imageViewCloseProSale.setOnClickListener(ProCloseClickListener(this@ProSaleActivity))
        imageViewInfoProSale.setOnClickListener(ProInfoClickListener(this@ProSaleActivity))
        cardViewProSaleWeek.setOnClickListener(WeekCardClickListener(this@ProSaleActivity))
        cardViewProSaleMonth.setOnClickListener(MonthCardClickListener(this@ProSaleActivity))
        cardViewProSaleYear.setOnClickListener(YearCardClickListener(this@ProSaleActivity))
        textViewManageSubscription.setOnClickListener(ProActivityLinkClickListener(this@ProSaleActivity))
        // Selects the week plan at start. Before billing is initialized this call changes nothing,
        // which is why finishSkuLoading repeats it when isState is true.
        updatePlanUi(1)
        // OR-ing the flag keeps the view's existing paint flags and adds the underline.
        textViewProSaleRestorePurchase.paintFlags = textViewProSaleRestorePurchase.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        textViewProSaleRestorePurchase
            .setOnClickListener(
                ProSaleLinkClickListener(
                    this@ProSaleActivity
                )
            )
    }

    /**
     * Created with the activity instance, so it already exists when onCreate registers it.
     */
    private val purchaseReceiver = PurchaseUpdatesReceiver()
    /**
     * Unregisters before the superclass teardown runs.
     */
    override fun onDestroy() {
        unregisterReceiver(purchaseReceiver)
        super.onDestroy()
    }

    /**
     * Runs the superclass setup, then checks the active network. If there is no connected network,
     * ReconnectRunnable is posted after 1000 ms on a Handler bound to the calling thread's looper.
     */
    override fun setupBilling(activity: Activity, iBillingHandler: BillingProcessor.BillingListener) {
        super.setupBilling(activity, iBillingHandler)
        var mNetworkState= false
        try {
            val connectivityManager =  activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Any exception while reading connectivity counts as offline, which schedules the
            // reconnect below.
            mNetworkState = connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnected
        } catch (e: Exception) {
            mNetworkState = false
        }

        if (!mNetworkState) {
            try {
                Handler().postDelayed(ReconnectRunnable(this@ProSaleActivity), 1000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Billing setup runs on every start, so coming back to the screen re-runs the whole restore
     * and price chain.
     */
    override fun onStart() {
        super.onStart()
        setupBilling(activity, billingListener)
    }

    /**
     * Both billing outcomes feed updateBillingState; only the flag differs. That flag travels down
     * to finishSkuLoading, where true reapplies the week selection.
     */
    private val billingListener = object : BillingProcessor.BillingListener {
        // Marks premium and the bought SKU in storage, sets label, broadcasts
        // ACTION_PURCHASE_UPDATED, and then queries "subs" details for that one product. The
        // result is passed through SingleSkuDetailsListener to a SkuDetailsQueryCallback. A null
        // billingProcessor throws at the !! and is caught, after the flag and broadcast are
        // already sent.
        override fun onProductPurchased(productId: String, details: PurchaseInfo?) {
            try {
                storeUserData.writeBoolean(Constants.PREF_PREMIUM, true)
                storeUserData.writeString("PREMIUM_SKUID", productId)
                label = productId
                val purchaseSuccess = Intent()
                purchaseSuccess.action = Constants.ACTION_PURCHASE_UPDATED
                sendBroadcast(purchaseSuccess)
                val processor = billingProcessor!!
                val callback = SkuDetailsQueryCallback(
                    this@ProSaleActivity,
                    productId
                )
                val productIds = ArrayList<String>()
                productIds.add(productId)
                processor.getSkuDetails(
                    productIds, "subs",
                    SingleSkuDetailsListener(processor, callback)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // On an error the chain still runs, but only if the processor reports itself initialized;
        // otherwise updateBillingState does nothing.
        override fun onBillingError(errorCode: Int, error: Throwable?) {
            updateBillingState(false)
        }

        override fun onBillingInitialized() {
            updateBillingState(true)
        }

        // Restored history needs no handling here, because updateBillingState restores purchases
        // itself.
        override fun onPurchaseHistoryRestored() {
        }
    }

    /**
     * Acts only on an initialized processor. It first clears label, isRequestPending, the stored
     * SKU and the success message, so only subscriptions found by loadSkuDetails set them again.
     * Then it restores purchases.
     */
    fun updateBillingState(isState: Boolean) {
        try {
            if (billingProcessor != null && billingProcessor!!.isInitialized) {
                label = ""
                isRequestPending = false
                storeUserData.writeString("PREMIUM_SKUID", "")
                storeUserData.writeString("PRO_SUCCESS_MESSAGE", "")
                // Success and failure of the restore both continue to reloadSkuDetails, so prices
                // load whether or not the restore worked.
                billingProcessor!!.restorePurchases(object : BillingProcessor.RestoreListener {
                    override fun onPurchasesLoaded() {
                        try {
                            // checkNotNull throws IllegalStateException on null; the finally block
                            // still reloads SKU details in that case.
                            checkNotNull(billingProcessor)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            reloadSkuDetails(isState)
                        }
                    }

                    override fun onPurchasesLoadFailed() {
                        reloadSkuDetails(isState)
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Catches anything loadSkuDetails throws, so a failure there does not escape into the restore
     * callback.
     */
    private fun reloadSkuDetails(isState: Boolean) {
        try {
            loadSkuDetails(isState)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks for all six subscription ids in one "subs" request. Every outcome, including an empty
     * list, null, an error or an exception inside the response handler, ends in
     * checkPurchaseState.
     */
    private fun loadSkuDetails(isState: Boolean) {
        try {
            // build a list of subscription SKU
            val subList = ArrayList<String>()
            subList.add(Constants.SKU_YEAR_OFFER)
            subList.add(Constants.SKU_MONTH_OFFER)
            subList.add(Constants.SKU_WEEK_OFFER)
            subList.add(Constants.SKU_YEAR)
            subList.add(Constants.SKU_MONTH)
            subList.add(Constants.SKU_WEEK)
            billingProcessor!!.getSkuDetails( subList
                , "subs", object : BillingProcessor.SkuDetailsListener {
                    override fun onSkuDetailsResponse(skuDetails: List<SkuDetails>?) {
                        try {
                            if (skuDetails != null && skuDetails.isNotEmpty()) {
                                for (skuDetails1 in skuDetails) {
                                    // Each subscribed entry overwrites label and the stored SKU,
                                    // so when several are subscribed the last one in the response
                                    // wins. isRequestPending becomes true if any is subscribed.
                                    if (billingProcessor!!.isSubscribed(skuDetails1.productId)) {
                                        label = skuDetails1.productId
                                        isRequestPending = true
                                        storeUserData.writeString("PREMIUM_SKUID", label)
                                        showSubscriptionMessage(skuDetails1, billingProcessor!!)
                                    }
                                    // Ids not in the six-item list are skipped; a duplicate id
                                    // keeps the later entry.
                                    if (skuDetails1.productId == Constants.SKU_YEAR) {
                                        yearSkuDetails = skuDetails1
                                    } else if (skuDetails1.productId == Constants.SKU_MONTH) {
                                        monthSkuDetails = skuDetails1
                                    } else if (skuDetails1.productId == Constants.SKU_WEEK) {
                                        weekSkuDetails = skuDetails1
                                    } else if (skuDetails1.productId == Constants.SKU_YEAR_OFFER) {
                                        yearOfferSkuDetails = skuDetails1
                                    } else if (skuDetails1.productId == Constants.SKU_MONTH_OFFER) {
                                        monthOfferSkuDetails = skuDetails1
                                    } else if (skuDetails1.productId == Constants.SKU_WEEK_OFFER) {
                                        weekOfferSkuDetails = skuDetails1
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            // The finally block makes sure the purchase state is written even when
                            // the loop throws partway through.
                            checkPurchaseState(isState)
                        }
                    }

                    override fun onSkuDetailsError(message: String?) {
                        checkPurchaseState(isState)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores isRequestPending as the new premium flag and broadcasts only on a change. For
     * example, a stored true with no subscribed SKU found writes false and sends
     * ACTION_PURCHASE_UPDATED; true found again sends nothing.
     */
    private fun checkPurchaseState(isState: Boolean) {
        try {
            val previousState = storeUserData.readBoolean(Constants.PREF_PREMIUM)
            storeUserData.writeBoolean(Constants.PREF_PREMIUM, isRequestPending)
            if (previousState != isRequestPending) {
                val purchaseSuccess = Intent()
                purchaseSuccess.action = Constants.ACTION_PURCHASE_UPDATED
                sendBroadcast(purchaseSuccess)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs after the flag write whether or not it threw.
            finishSkuLoading(isState)
        }
    }

    /**
     * Opens ProSaleSuccessActivity with the current label and closes this screen; finishSkuLoading
     * opens ProSuccessActivity instead.
     */
    fun openSuccessActivity() {
        try {
            startActivity(
                Intent(activity, ProSaleSuccessActivity::class.java)
                    .putExtra("id", label).putExtra("isFrom", false).putExtra("fromSave", false)
            )
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A found subscription sends the user to ProSuccessActivity and finishes this activity.
     * Otherwise each plan whose plain and offer details both loaded gets its prices, and isState
     * true reselects the week plan.
     */
    private fun finishSkuLoading(isState: Boolean) {
        try {
            if (isRequestPending) {
                startActivity(
                    Intent(activity, ProSuccessActivity::class.java)
                        .putExtra(
                            "id",
                            label
                        ).putExtra("isFrom", false).putExtra(
                            "fromSave", false
                        )
                )
                finish()
            } else {
                if (weekSkuDetails != null && weekOfferSkuDetails != null) {
                    showPriceAndTrial(weekSkuDetails!!, weekOfferSkuDetails!!)
                }
                if (monthSkuDetails != null && monthOfferSkuDetails != null) {
                    showPriceAndTrial(monthSkuDetails!!, monthOfferSkuDetails!!)
                }
                if (yearSkuDetails != null && yearOfferSkuDetails != null) {
                    showPriceAndTrial(yearSkuDetails!!, yearOfferSkuDetails!!)
                }
                if (isState) {
                    updatePlanUi(1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when billing is not initialized, leaving planType and the cards unchanged.
     * Values other than 0, 1 and 2 store planType but change no views.
     */
    fun updatePlanUi(planType: Int) {
        try {
            if (billingProcessor != null && billingProcessor!!.isInitialized) {
                this.planType = planType
                when (planType) {
                    0 -> {

                        // the trial label is hidden when already subscribed or when it has no text
                        textViewProSaleMonthTrail.visibility = if (
                            billingProcessor!!.isSubscribed(Constants.SKU_MONTH) ||
                            textViewProSaleMonthTrail.text.toString().trim().isEmpty()) View.GONE else View.VISIBLE
                        // The selected card gets ic_selected and the dialog_no_1 text color; the
                        // other two get drawable_pro_thumb and colorPrimary. The week and year
                        // branches follow the same pattern.
                        imageViewProSaleWeekThumb.setImageResource(R.drawable.drawable_pro_thumb)
                        imageViewProSaleMonthThumb.setImageResource(R.drawable.ic_selected)
                        imageViewProSaleYearThumb.setImageResource(R.drawable.drawable_pro_thumb)

                        textViewProSaleWeekThumb1.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                        textViewProSaleWeekThumb2.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                        textViewProSaleMonthThumb1.setTextColor(ContextCompat.getColor(activity, R.color.dialog_no_1))
                        textViewProSaleMonthThumb2.setTextColor(ContextCompat.getColor(activity, R.color.dialog_no_1))
                        textViewProSaleYearThumb1.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                        textViewProSaleYearThumb2.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                        if (monthSkuDetails != null) {
                            // Keeps only digits and dots of the period. For "P1M" that gives "1",
                            // and data becomes "1" plus a space plus the label_month string.
                            val replacement = monthSkuDetails!!.subscriptionPeriod.replace("[^\\d.]".toRegex(), "")
                            val data = replacement + " " + MyApplication.getInstance().context!!.getString(R.string.label_month)
                            // The template receives the trimmed price, the period text, the
                            // trimmed price again and the label_monthly string, in that order.
                            textViewConditionSale.text = String.format(
                                MyApplication.getInstance().context!!.getString(R.string.pro_privacy_for_month),
                                try {
                                    // Drops a trailing ".00" or ",00": "199.00" shows as "199",
                                    // while "4.99" or "4,50" stay as they are. Any exception falls
                                    // back to the raw price text.
                                    if (monthSkuDetails!!.priceText.endsWith(".00", true) || monthSkuDetails!!.priceText.endsWith(",00", true))
                                        monthSkuDetails!!.priceText.dropLast(3) else monthSkuDetails!!.priceText
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    monthSkuDetails!!.priceText
                                }
                                ,
                                data,
                                try {
                                    if (monthSkuDetails!!.priceText.endsWith(".00", true) || monthSkuDetails!!.priceText.endsWith(",00", true))
                                        monthSkuDetails!!.priceText.dropLast(3) else monthSkuDetails!!.priceText
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    monthSkuDetails!!.priceText
                                }
                                ,
                                MyApplication.getInstance().context!!.getString(R.string.label_monthly)
                            )
                        }
                    }
                    1 -> {

                        // Week counterpart of the month branch: it checks the SKU_WEEK
                        // subscription and the week trial label's text.
                        textViewProSaleWeekTrail.visibility = if (
                            billingProcessor!!.isSubscribed(Constants.SKU_WEEK) ||
                            textViewProSaleWeekTrail.text.toString().trim().isEmpty()) View.GONE else View.VISIBLE
                        imageViewProSaleWeekThumb.setImageResource(R.drawable.ic_selected)
                        imageViewProSaleMonthThumb.setImageResource(R.drawable.drawable_pro_thumb)
                        imageViewProSaleYearThumb.setImageResource(R.drawable.drawable_pro_thumb)

                        textViewProSaleWeekThumb1.setTextColor(ContextCompat.getColor(activity, R.color.dialog_no_1))
                        textViewProSaleWeekThumb2.setTextColor(ContextCompat.getColor(activity, R.color.dialog_no_1))
                        textViewProSaleMonthThumb1.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                        textViewProSaleMonthThumb2.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                        textViewProSaleYearThumb1.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                        textViewProSaleYearThumb2.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                        if (weekSkuDetails != null) {
                            // For "P1W" this keeps "1", followed by the label_week string.
                            val period = weekSkuDetails!!.subscriptionPeriod.replace("[^\\d.]".toRegex(), "")
                            val data = period + " " + MyApplication.getInstance().context!!.getString(R.string.label_week)

                            // Same argument order as the month branch, ending with the
                            // label_weekly string.
                            textViewConditionSale.text = String.format(
                                MyApplication.getInstance().context!!.getString(R.string.pro_privacy_for_week),
                                try {
                                    if (weekSkuDetails!!.priceText.endsWith(".00", true) || weekSkuDetails!!.priceText.endsWith(",00", true))
                                        weekSkuDetails!!.priceText.dropLast(3) else weekSkuDetails!!.priceText
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    weekSkuDetails!!.priceText
                                }, data,
                                try {
                                    if (weekSkuDetails!!.priceText.endsWith(".00", true) || weekSkuDetails!!.priceText.endsWith(",00", true))
                                        weekSkuDetails!!.priceText.dropLast(3) else weekSkuDetails!!.priceText
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    weekSkuDetails!!.priceText
                                },
                                MyApplication.getInstance().context!!.getString(R.string.label_weekly)
                            )
                        }
                    }
                    2 -> {

                        // Year counterpart: SKU_YEAR subscription and the year trial label decide
                        // visibility.
                        textViewProSaleYearTrail.visibility = if (
                            billingProcessor!!.isSubscribed(Constants.SKU_YEAR) ||
                            textViewProSaleYearTrail.text.toString().trim().isEmpty()) View.GONE else View.VISIBLE
                        imageViewProSaleWeekThumb.setImageResource(R.drawable.drawable_pro_thumb)
                        imageViewProSaleMonthThumb.setImageResource(R.drawable.drawable_pro_thumb)
                        imageViewProSaleYearThumb.setImageResource(R.drawable.ic_selected)

                        textViewProSaleWeekThumb1.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                        textViewProSaleWeekThumb2.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                        textViewProSaleMonthThumb1.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                        textViewProSaleMonthThumb2.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
                        textViewProSaleYearThumb1.setTextColor(ContextCompat.getColor(activity, R.color.dialog_no_1))
                        textViewProSaleYearThumb2.setTextColor(ContextCompat.getColor(activity, R.color.dialog_no_1))
                        if (yearSkuDetails != null) {
                            // For "P1Y" this keeps "1", followed by the label_year string.
                            val period = yearSkuDetails!!.subscriptionPeriod.replace("[^\\d.]".toRegex(), "")
                            val data = period + " " + MyApplication.getInstance().context!!.getString(R.string.label_year)

                            // Unlike week and month, the year template gets three arguments:
                            // price, period text and price, with no trailing label.
                            textViewConditionSale.text = String.format(
                                MyApplication.getInstance().context!!.getString(R.string.pro_privacy_for_year1),
                                try {
                                    if (yearSkuDetails!!.priceText.endsWith(".00", true) || yearSkuDetails!!.priceText.endsWith(",00", true))
                                        yearSkuDetails!!.priceText.dropLast(3) else yearSkuDetails!!.priceText
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    yearSkuDetails!!.priceText
                                },
                                data,
                                try {
                                    if (yearSkuDetails!!.priceText.endsWith(".00", true) || yearSkuDetails!!.priceText.endsWith(",00", true))
                                        yearSkuDetails!!.priceText.dropLast(3) else yearSkuDetails!!.priceText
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
     * Fills one plan card from its plain SKU and its offer SKU; productId picks the card, and ids
     * other than the three plain SKUs change nothing.
     */
    private fun showPriceAndTrial(skuDetails: SkuDetails, skuDetailsOffer: SkuDetails) {
        try {
            var isTrial=false
            var data = ""
            if (skuDetails.hasFreeTrial) {
                isTrial = true
                // For a trial period "P7D" this keeps "7" and the unit character is "D", so data
                // becomes "7" plus a space plus the day_free_trial string. Unknown units leave
                // data empty.
                val replacement = skuDetails.subscriptionFreeTrialPeriod.replace("[^\\d.]".toRegex(), "")
                // the third character of the trial period is its unit
                val unit = skuDetails.subscriptionFreeTrialPeriod.toCharArray()[2].toString()
                data = when {
                    unit.equals("y", true) -> replacement + " " + MyApplication.getInstance().context!!.getString(R.string.year_free_trial)
                    unit.equals("m", true) -> replacement + " " + MyApplication.getInstance().context!!.getString(R.string.month_free_trial)
                    unit.equals("w", true) -> replacement + " " + MyApplication.getInstance().context!!.getString(R.string.week_free_trial)
                    unit.equals("d", true) -> replacement + " " + MyApplication.getInstance().context!!.getString(R.string.day_free_trial)
                    else -> ""
                }
            }
            // A stored country code of "in", compared trimmed and lower-cased, hides the trial
            // label whatever the SKU says. A null stored code throws at the !!, and the catch then
            // skips every view update below.
            val countryCode = storeUserData.readString(Constants.PREF_COUNTRY_CODE)
            if (countryCode!!.trim().lowercase(Locale.getDefault()) == "in")
                isTrial = false

            // On the chosen card, Thumb1 shows the offer SKU's price struck through. Thumb2 shows
            // the plain price followed by " / " and the lower-cased period label.
            if (skuDetails.productId == Constants.SKU_MONTH) {
                if (isTrial) {
                    textViewProSaleMonthTrail.visibility = View.VISIBLE
                    textViewProSaleMonthTrail.text = data
                } else {
                    textViewProSaleMonthTrail.visibility = View.GONE
                }
                textViewProSaleMonthThumb1.text = skuDetailsOffer.priceText
                // OR-ing keeps existing flags, so repeated calls leave the strike-through set
                // once.
                textViewProSaleMonthThumb1.paintFlags = textViewProSaleMonthThumb1.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                textViewProSaleMonthThumb2.text = skuDetails.priceText.toString() + " / " + MyApplication.getInstance().context!!.getString(R.string.label_month).lowercase(Locale.getDefault())
            } else if (skuDetails.productId == Constants.SKU_WEEK) {
                if (isTrial) {
                    textViewProSaleWeekTrail.visibility = View.VISIBLE
                    textViewProSaleWeekTrail.text = data
                } else {
                    textViewProSaleWeekTrail.visibility = View.GONE
                }
                textViewProSaleWeekThumb1.text = skuDetailsOffer.priceText
                textViewProSaleWeekThumb1.paintFlags = textViewProSaleWeekThumb1.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                textViewProSaleWeekThumb2.text = skuDetails.priceText.toString() + " / " + MyApplication.getInstance().context!!.getString(R.string.label_week).lowercase(Locale.getDefault())
            } else if (skuDetails.productId == Constants.SKU_YEAR) {
                if (isTrial) {
                    textViewProSaleYearTrail.visibility = View.VISIBLE
                    textViewProSaleYearTrail.text = data
                } else {
                    textViewProSaleYearTrail.visibility = View.GONE
                }
                textViewProSaleYearThumb1.text = skuDetailsOffer.priceText
                textViewProSaleYearThumb1.paintFlags = textViewProSaleYearThumb1.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                textViewProSaleYearThumb2.text = skuDetails.priceText.toString() + " / " + MyApplication.getInstance().context!!.getString(R.string.label_year).lowercase(Locale.getDefault())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The message template receives priceText, trailText and priceTextOffer in that order.
     * Continue hands sku to ContinueDialogListener, and Cancel uses CancelDialogClickListener.
     */
    fun showTrialDialog(sku: String?, priceText: String?, priceTextOffer: String?, trailText: String?) {
        try {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(MyApplication.getInstance().context!!.getString(R.string.label_note))
            builder.setMessage(
                String.format(
                    MyApplication.getInstance().context!!.getString(R.string.privacy_free_trail),
                    priceText, trailText, priceTextOffer
                ))
            builder.setPositiveButton(
                MyApplication.getInstance().context!!.getString(R.string.label_continue),
                ContinueDialogListener(this@ProSaleActivity, sku)
            )
            builder.setNegativeButton(MyApplication.getInstance().context!!.getString(R.string.label_cancel), CancelDialogClickListener)
            val dialog = builder.create()
            dialog.show()
            // Button colors are set after show(), because AlertDialog creates its buttons only
            // when the dialog is shown.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.black))
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.LTGRAY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Skips silently when there is no processor or billingAvailable is false. Otherwise label is
     * set to the SKU before the subscribe flow starts, so later steps read that id.
     */
    fun startSubscription(SKUId: String) {
        try {
            if (billingProcessor != null && billingAvailable) {
                label = SKUId
                billingProcessor!!.subscribe(activity, SKUId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    public override fun onResult(isActive: Boolean) {
        // Acts only when the connectivity state actually changes; repeated reports of the same
        // state are ignored.
        if (this@ProSaleActivity.isActive != isActive) {
            this@ProSaleActivity.isActive = isActive
            if (isActive) {
                // Back online: a visible snackbar is dismissed, the empty panel is hidden and
                // billing setup runs again.
                if (snackbar != null) {
                    if (snackbar!!.isShown) {
                        snackbar!!.dismiss()
                    }
                }
                // Guards the synthetic view access in case the layout is not present.
                if (layoutProSaleMain != null) {
                    layoutEmptyProSale.visibility = View.GONE
                    setupBilling(activity, billingListener)
                }
            } else {
                // Offline: the empty panel is shown and ReconnectRunnable is posted after 1000 ms.
                if (layoutProSaleMain != null) {
                    layoutEmptyProSale.visibility = View.VISIBLE
                    try {
                        Handler().postDelayed(ReconnectRunnable(this@ProSaleActivity), 1000)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // ACTION_SUBSCRIPTION_UPDATED is broadcast on every change, whether going online or
            // offline.
            val purchaseSuccess = Intent()
            purchaseSuccess.action = Constants.ACTION_SUBSCRIPTION_UPDATED
            sendBroadcast(purchaseSuccess)
        }
    }
}
