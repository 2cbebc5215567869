/*
 * Base screen that applies the saved app language, keeps the system bars hidden, and ties billing,
 * network listening and analytics to the activity lifecycle. attachBaseContext localizes the
 * context before creation. onCreate then sets `activity` and `storeUserData`, localizes again and
 * points `MyApplication.instance.context` at the localized context. Methods that read `activity`
 * or `storeUserData` (saving, dialogs, toasts, sharing checks) therefore need onCreate to have run
 * first. Billing is set up on request through setupBilling and released in onStop, so a stopped
 * screen holds no processor until setupBilling runs again.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.preference.PreferenceManager
import android.view.View
import android.view.WindowInsets
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import okhttp3.ResponseBody
import retrofit2.Call
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.iab.SkuDetails
import com.drabelix.card.maker.free.greetings.retrofit.RetrofitHelper
import com.google.android.material.snackbar.Snackbar

import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

open class BillingActivity : AppCompatContext(), BooleanCallback {

    companion object {
        const val NONE = 0
    }

    /**
     * Set to this in onCreate; being lateinit, any method reading it before onCreate throws.
     */
    lateinit var activity: AppCompatContext
    /**
     * Null until setupBilling finds the billing service, and null again after onStop releases it.
     */
    var billingProcessor: BillingProcessor? = null
    /**
     * Set by setupBilling to whether any service answers the billing bind intent; stays true when
     * setup never ran or failed before the check.
     */
    var billingAvailable: Boolean = true
    lateinit var manager: ReviewManager
    var reviewInfo: ReviewInfo? = null
    lateinit var storeUserData: PreferenceHelper
    lateinit var storeUserData1: ResponseStorage
    var label: String = ""
    var dialog: Dialog? = null
    var isActive: Boolean = true
    var isRequestPending: Boolean = false
    var progressDialog: Dialog? = null
    var pendingCallback: Call<ResponseBody>? = null
    val retrofitHelper: RetrofitHelper = RetrofitHelper()
    var lastActionTime: Long = 0
    var eventManager: NetworkStateMonitor? = null
    var toast: Toast? = null
    var isPro: Boolean = false
    /**
     * Only written through updatePremiumSku in the code shown.
     */
    var premiumSkuId: String = ""
    var isConnected: Boolean = true

    fun updatePremiumSku(sku: String) {
        premiumSkuId = sku
    }

    /**
     * Packs bought earlier are announced again after a restore, as a new purchase is.
     */
    fun checkPurchases(billingProcessor: BillingProcessor) {
        // Sends one broadcast per owned product, with the product id under the "pack" extra;
        // nothing is sent when no products are owned.
        for (productId in billingProcessor.ownedProducts()) {
            val intent = Intent(AppConstants.ACTION_PACK_PURCHASED)
            intent.putExtra("pack", productId)
            sendBroadcast(intent)
        }
    }

    public override fun attachBaseContext(newBase: Context?) {
        var context = newBase
        // The device language is only the fallback, used when no language has been stored under
        // the key below.
        val language = Locale.getDefault().language
        val locale = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("Locale.Helper.Selected.Language.InvitationMaker", language)
        // The resolved value is written back, so after the first attach the key always holds a
        // language.
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putString("Locale.Helper.Selected.Language.InvitationMaker", locale)
        edit.apply()
        val sdkInt = Build.VERSION.SDK_INT
        // On API 24 and up, the localized configuration becomes a new context, and that context is
        // what reaches super.attachBaseContext. Below 24, the resources are updated in place and
        // the original context is attached.
        if (sdkInt >= 24) {
            try {
                val selectedLocale = Locale(locale!!)
                Locale.setDefault(selectedLocale)
                if (context != null) {
                    val configuration = context.resources.configuration
                    configuration.setLocale(selectedLocale)
                    configuration.setLayoutDirection(selectedLocale)
                    context = context.createConfigurationContext(configuration)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                val selectedLocale = Locale(locale!!)
                Locale.setDefault(selectedLocale)
                if (context != null) {
                    val resources = context.resources
                    val configuration = resources.configuration
                    configuration.setLocale(selectedLocale)
                    configuration.setLayoutDirection(selectedLocale)
                    if (sdkInt >= 24) {
                        context.createConfigurationContext(configuration)
                    } else {
                        resources.updateConfiguration(configuration, resources.displayMetrics)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        super.attachBaseContext(context)
    }

    /**
     * Decides where images are saved and stores that path under IMAGE_PATH_KEY. Example: with no
     * stored path, or a stored path equal to the private images folder, the path becomes
     * Pictures/<app_folder_name> on external storage. Any other stored path is left untouched.
     * Nothing happens without write permission.
     */
    fun saveImage() {
        try {
            if (hasWritePermission()) {
                val readString = storeUserData.readString(AppConstants.IMAGE_PATH_KEY)
                if (readString != null && readString.length != 0) {
                    val activity: Context = activity
                    val dir = ContextWrapper(activity).getDir(activity.filesDir.name, Context.MODE_PRIVATE)
                    val file = File(dir.absolutePath, "images")
                    file.setReadable(true)
                    file.setWritable(true, false)
                    // The private folder is created once and given an empty .nomedia file, so it
                    // is only prepared on the first run.
                    if (!file.exists()) {
                        file.mkdirs()
                        file.mkdir()
                        val fileWriter = FileWriter(File(file, ".nomedia"))
                        fileWriter.flush()
                        fileWriter.close()
                    }
                    // A custom path other than the internal images folder is kept
                    if (readString != file.absolutePath) {
                        return
                    }
                }
                // Reached when the stored path is null, empty, or equal to the private folder.
                val preferenceHelper = storeUserData
                val baseContext: Context = activity
                val mainDirectory = File(
                    Environment.getExternalStorageDirectory(),
                    Environment.DIRECTORY_PICTURES + "/" + baseContext.getString(R.string.app_folder_name)
                )
                if (!mainDirectory.exists()) {
                    mainDirectory.mkdirs()
                    mainDirectory.mkdir()
                }
                preferenceHelper.writeString(AppConstants.IMAGE_PATH_KEY, mainDirectory.absolutePath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The flag is not read. A dialog that is not showing keeps its reference, so only a shown
     * dialog is cleared to null.
     */
    fun dismissProgressDialog(flag: Boolean) {
        try {
            if (this.progressDialog == null) {
                return
            }
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
                this.progressDialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the purchase time moved forward by the free trial, if there is one, and then by one
     * billing period. When there is no purchase info, the current time is returned unchanged.
     * Non-digit characters are stripped to get the count, and the third character picks the unit.
     * Example: a purchase on the 10th with trial "P3D" and period "P1M" gets 1 + 3 days (the
     * 14th), then one month. A count that strips to nothing makes parseInt throw, and the
     * exception propagates to the caller.
     */
    fun calculateExpiryDate(skuDetails: SkuDetails, billingProcessor: BillingProcessor): Date {
        val purchaseInfo = billingProcessor.getSubscriptionPurchaseInfo(skuDetails.productId)
        val instance = Calendar.getInstance()
        if (purchaseInfo != null) {
            instance.time = purchaseInfo.purchaseData.purchaseTime
            if (skuDetails.hasFreeTrial) {
                val str = skuDetails.subscriptionFreeTrialPeriod
                val d = Regex("[^\\d.]").replace(str, "")
                // Y, M and W (in either case) select year, month and week; any other letter falls
                // through to days.
                val unit = skuDetails.subscriptionFreeTrialPeriod.toCharArray()[2].toString()
                if (unit.equals("y", ignoreCase = true)) {
                    // The trial adds one more unit than its count, so "P1W" advances two weeks.
                    instance.set(1, instance.get(1) + 1 + Integer.parseInt(d))
                } else if (unit.equals("m", ignoreCase = true)) {
                    instance.set(2, instance.get(2) + 1 + Integer.parseInt(d))
                } else if (unit.equals("w", ignoreCase = true)) {
                    instance.set(3, instance.get(3) + 1 + Integer.parseInt(d))
                } else {
                    instance.set(5, instance.get(5) + 1 + Integer.parseInt(d))
                }
            }
            // The subscription period is applied after the trial, without the extra unit.
            val d2 = Regex("[^\\d.]").replace(skuDetails.subscriptionPeriod, "")
            val periodUnit = skuDetails.subscriptionPeriod.toCharArray()[2].toString()
            if (periodUnit.equals("y", ignoreCase = true)) {
                instance.set(1, instance.get(1) + Integer.parseInt(d2))
            } else if (periodUnit.equals("m", ignoreCase = true)) {
                instance.set(2, instance.get(2) + Integer.parseInt(d2))
            } else if (periodUnit.equals("w", ignoreCase = true)) {
                instance.set(3, instance.get(3) + Integer.parseInt(d2))
            } else {
                instance.set(5, instance.get(5) + Integer.parseInt(d2))
            }
        }
        return instance.time
    }

    fun hasWritePermission(): Boolean {
        // True only when the runtime check reports the permission as granted for `activity`.
        return ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0
    }

    // Hides the status and navigation bars
    fun hideSystemBars() {
        // On API 30 and up, the bars are hidden through the insets controller, and the navigation
        // bar color is set only on this path. Older versions use view flags instead.
        if (Build.VERSION.SDK_INT >= 30) {
            val insetsController = window.insetsController
            if (insetsController != null) {
                insetsController.systemBarsBehavior = 2
                window.navigationBarColor = getColor(R.color.colorPrimary)
                insetsController.hide(WindowInsets.Type.systemBars())
            }
        } else {
            window.decorView.systemUiVisibility = 3590
            window.addFlags(134217728)
        }
    }

    /**
     * Checks whether the store package offers a billing service for the bind intent. A processor
     * is created and initialized only when it does; otherwise billingProcessor keeps its previous
     * value. The listener receives the processor's callbacks.
     */
    open fun setupBilling(activity: Activity, iBillingHandler: BillingProcessor.BillingListener) {
        try {
            val packageManager = activity.packageManager
            val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
            intent.setPackage("com.android.vending")
            var z = true
            val queryIntentServices = packageManager.queryIntentServices(intent, 0)
            // A null or empty result counts as billing unavailable.
            if (queryIntentServices == null || queryIntentServices.size <= 0) {
                z = false
            }
            this.billingAvailable = z
            if (z) {
                val processor = BillingProcessor(activity, AppConstants.BILLING_LICENSE_KEY, iBillingHandler)
                this.billingProcessor = processor
                processor.initialize()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Saves a localized "ends on" message under PRO_SUCCESS_MESSAGE, but only for an active
     * subscription; otherwise nothing is written. Pro and promo products of the same period share
     * one label. Any other subscribed product saves an empty message. Strings come from
     * MyApplication.instance.context, which onCreate points at the localized context.
     */
    fun showSubscriptionMessage(skuDetail: SkuDetails, billingProcessor: BillingProcessor) {
        try {
            // The pattern uses the default locale, which the language setup in attachBaseContext
            // and onCreate may have changed.
            val simpleDateFormat = SimpleDateFormat("dd MMM, yyyy")
            if (billingProcessor.isSubscribed(skuDetail.productId)) {
                val preferenceHelper = storeUserData
                val str = skuDetail.productId
                val message: String
                if (str == AppConstants.PRO_MONTHLY) {
                    val string = MyApplication.instance.context!!.getString(R.string.your_subscription_end_on)
                    message = String.format(
                        string,
                        MyApplication.instance.context!!.getString(R.string.label_monthly),
                        simpleDateFormat.format(calculateExpiryDate(skuDetail, billingProcessor))
                    )
                } else if (str == AppConstants.PRO_WEEKLY) {
                    val string = MyApplication.instance.context!!.getString(R.string.your_subscription_end_on)
                    message = String.format(
                        string,
                        MyApplication.instance.context!!.getString(R.string.label_weekly),
                        simpleDateFormat.format(calculateExpiryDate(skuDetail, billingProcessor))
                    )
                } else if (str == AppConstants.PRO_YEARLY) {
                    val string = MyApplication.instance.context!!.getString(R.string.your_subscription_end_on)
                    message = String.format(
                        string,
                        MyApplication.instance.context!!.getString(R.string.label_yearly),
                        simpleDateFormat.format(calculateExpiryDate(skuDetail, billingProcessor))
                    )
                } else if (str == AppConstants.PROMO_MONTHLY) {
                    val string = MyApplication.instance.context!!.getString(R.string.your_subscription_end_on)
                    message = String.format(
                        string,
                        MyApplication.instance.context!!.getString(R.string.label_monthly),
                        simpleDateFormat.format(calculateExpiryDate(skuDetail, billingProcessor))
                    )
                } else if (str == AppConstants.PROMO_WEEKLY) {
                    val string = MyApplication.instance.context!!.getString(R.string.your_subscription_end_on)
                    message = String.format(
                        string,
                        MyApplication.instance.context!!.getString(R.string.label_weekly),
                        simpleDateFormat.format(calculateExpiryDate(skuDetail, billingProcessor))
                    )
                } else if (str == AppConstants.PROMO_YEARLY) {
                    val string = MyApplication.instance.context!!.getString(R.string.your_subscription_end_on)
                    message = String.format(
                        string,
                        MyApplication.instance.context!!.getString(R.string.label_yearly),
                        simpleDateFormat.format(calculateExpiryDate(skuDetail, billingProcessor))
                    )
                } else {
                    message = ""
                }
                preferenceHelper.writeString("PRO_SUCCESS_MESSAGE", message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a non-cancelable, untitled dialog showing the given text without displaying it. Each
     * call replaces the reference to any earlier dialog without dismissing it.
     */
    fun showProgressDialog(message: String) {
        try {
            this.progressDialog = Dialog(activity)
            progressDialog!!.window!!.requestFeature(1)
            progressDialog!!.window!!.decorView.systemUiVisibility = 5894
            progressDialog!!.setContentView(R.layout.dialog_progress_loading)
            progressDialog!!.setCancelable(false)
            (progressDialog!!.findViewById<View>(R.id.textViewProgress) as AppCompatTextView).text = message
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shares the file at filePath as a file URI together with the share text and link, through a
     * chooser. Any exception, including a failure to start the chooser, shows the app-not-found
     * snackbar instead.
     */
    fun shareImage(view: View, filePath: String) {
        try {
            val intent = Intent()
            intent.setAction(Intent.ACTION_SEND)
            intent.putExtra(Intent.EXTRA_SUBJECT, AppConstants.SHARE_SUBJECT)
            intent.putExtra(
                Intent.EXTRA_TEXT,
                view.context!!.getString(R.string.share_message) + " \n\n" + AppConstants.SHARE_LINK
            )
            intent.setType("image/*")
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(filePath)))
            startActivity(Intent.createChooser(intent, view.context!!.getString(R.string.share_title)))
        } catch (e: Exception) {
            AppUtils.showSnackbar(view, view.context!!.getString(R.string.app_not_found), Snackbar.LENGTH_LONG)
            e.printStackTrace()
        }
    }

    /**
     * The text is attached only when filePath is empty. The early return keeps the not-installed
     * snackbar from showing after a successful start.
     */
    fun shareToMessenger(view: View, content: String, filePath: String) {
        try {
            if (AppUtils.isAppInstalled(activity, "com.facebook.orca")) {
                val intent = Intent()
                intent.setAction(Intent.ACTION_SEND)
                intent.setPackage("com.facebook.orca")
                if (filePath.length == 0) {
                    intent.putExtra(Intent.EXTRA_TEXT, content)
                }
                intent.setType("image/*")
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(filePath)))
                startActivity(Intent.createChooser(intent, view.context!!.getString(R.string.share_title)))
                return
            }
            AppUtils.showSnackbar(view, view.context!!.getString(R.string.need_fb_message_install), Snackbar.LENGTH_LONG)
        } catch (e: Exception) {
            AppUtils.showSnackbar(view, view.context!!.getString(R.string.need_fb_message_install), Snackbar.LENGTH_LONG)
            e.printStackTrace()
        }
    }

    /**
     * The first package is tried before the second. If neither is installed, only the snackbar is
     * shown.
     */
    fun shareToWhatsApp(view: View, filePath: String) {
        try {
            if (AppUtils.isAppInstalled(activity, "com.whatsapp")) {
                val intent = Intent()
                intent.setAction(Intent.ACTION_SEND)
                intent.setPackage("com.whatsapp")
                intent.putExtra(Intent.EXTRA_SUBJECT, AppConstants.SHARE_SUBJECT)
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    view.context!!.getString(R.string.share_message) + " \n\n" + AppConstants.SHARE_LINK
                )
                intent.setType("text/plain")
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(filePath)))
                intent.setType("*/*")
                startActivity(Intent.createChooser(intent, view.context!!.getString(R.string.share_title)))
            } else if (AppUtils.isAppInstalled(activity, "com.whatsapp.w4b")) {
                val intent2 = Intent()
                intent2.setAction(Intent.ACTION_SEND)
                intent2.setPackage("com.whatsapp.w4b")
                intent2.putExtra(Intent.EXTRA_SUBJECT, AppConstants.SHARE_SUBJECT)
                intent2.putExtra(
                    Intent.EXTRA_TEXT,
                    view.context!!.getString(R.string.share_message) + " \n\n" + AppConstants.SHARE_LINK
                )
                intent2.setType("text/plain")
                intent2.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(filePath)))
                intent2.setType("*/*")
                startActivity(Intent.createChooser(intent2, view.context!!.getString(R.string.share_title)))
            } else {
                AppUtils.showSnackbar(view, view.context!!.getString(R.string.need_wa_install), Snackbar.LENGTH_LONG)
            }
        } catch (e: Exception) {
            AppUtils.showSnackbar(view, view.context!!.getString(R.string.need_wa_install), Snackbar.LENGTH_LONG)
            e.printStackTrace()
        }
    }

    /**
     * The system bars are hidden again after every configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        hideSystemBars()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val sdkInt = Build.VERSION.SDK_INT
        // This flag is set before hideSystemBars, which on older versions overwrites the decor
        // view flags.
        if (sdkInt >= 23) {
            window.decorView.systemUiVisibility = 8192
        }
        hideSystemBars()
        this.activity = this
        // Both stores are built from `activity`, so it must be assigned just above.
        storeUserData = PreferenceHelper(activity)
        storeUserData1 = ResponseStorage(activity)
        val currentActivity = activity
        var wrapContext: Context? = currentActivity
        // The language chosen in PreferenceHelper is copied to the key that attachBaseContext
        // reads. The next attach therefore starts in this language. A null value passed to
        // putString removes the key, and the device language is used instead.
        val readString = storeUserData.readString(AppConstants.LANGUAGE_KEY)
        val edit = PreferenceManager.getDefaultSharedPreferences(wrapContext).edit()
        edit.putString("Locale.Helper.Selected.Language.InvitationMaker", readString)
        edit.apply()
        if (sdkInt >= 24) {
            try {
                // A null stored language throws here; the catch leaves wrapContext as the activity
                // itself.
                val locale = Locale(readString!!)
                Locale.setDefault(locale)
                val configuration = currentActivity.resources.configuration
                configuration.setLocale(locale)
                configuration.setLayoutDirection(locale)
                wrapContext = wrapContext!!.createConfigurationContext(configuration)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                val locale = Locale(readString!!)
                Locale.setDefault(locale)
                val resources = currentActivity.resources
                val configuration = resources.configuration
                configuration.setLocale(locale)
                configuration.setLayoutDirection(locale)
                if (sdkInt >= 24) {
                    wrapContext!!.createConfigurationContext(configuration)
                } else {
                    resources.updateConfiguration(configuration, resources.displayMetrics)
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
        // wrapContext is the activity itself below API 24 or after a failure. In that case the
        // application context is stored instead.
        if (wrapContext != null) {
            // The application context is replaced with the localized one, so strings fetched
            // through it, such as the subscription message, use the selected language. Without a
            // localized context the application's own context is kept there instead.
            MyApplication.instance.context =
                if (wrapContext === currentActivity) applicationContext else wrapContext
        }
        // This screen registers as a BooleanCallback; onResult does nothing here, so subclasses
        // override it to react.
        val networkStateMonitor = NetworkStateMonitor.getInstance()
        this.eventManager = networkStateMonitor
        networkStateMonitor!!.addListener(this)
        try {
            val screenActivity = activity
            // The runtime class name is used, so each subclass is reported as its own screen.
            val simpleName = javaClass.simpleName
            try {
                if (simpleName.length > 0) {
                    MyApplication.instance.analytics?.setCurrentScreen(screenActivity, simpleName, null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e3: Exception) {
            e3.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This relies on onCreate having set eventManager; it is removed so the monitor stops
        // calling a destroyed screen.
        eventManager!!.removeListener(this)
    }

    override fun onResult(result: Boolean) {
    }

    override fun onResume() {
        super.onResume()
        // The runnable runs on the main thread's looper 160 ms after resume, not inside onResume
        // itself.
        Handler().postDelayed(ResumeRunnable(this), 160L)
    }

    override fun onStop() {
        try {
            // Released before super.onStop, so a processor does not outlive the visible screen;
            // callers must run setupBilling again before using it.
            val billingProcessor = this.billingProcessor
            if (billingProcessor != null) {
                billingProcessor.release()
                this.billingProcessor = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus loss is ignored; the bars are only hidden again once focus returns.
        if (hasFocus) {
            hideSystemBars()
        }
    }

    fun showToast(message: String, duration: Int = 0) {
        try {
            // The previous toast is cancelled, so rapid calls replace the message instead of
            // queuing it.
            if (toast != null) {
                toast!!.cancel()
            }
            toast = Toast.makeText(activity, message, duration)
            toast!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
