/*
 * Runs the startup screen: it installs the system splash with a keep-on-screen condition and holds
 * back drawing of its own layout until a startup coroutine finishes, then posts navigateRunnable
 * 400 ms later. On create it clears one preferences file and resets the launch time. When a
 * network is connected, it also starts a country lookup task, a settings task and an enqueued
 * categories request from an IO context. The settings task parses a SettingContent response into
 * MyApplication and records server times, contact strings, the ads type, the share link and an
 * update flag in storeUserData. Coroutines launched here run under one Job that onDestroy cancels,
 * with an exception handler that discards their failures.
 */
package com.drabelix.card.maker.free.greetings.main

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.view.ViewTreeObserver
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.google.gson.GsonBuilder
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.CoroutineAsyncTask
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.model.SettingContent
import com.drabelix.card.maker.free.greetings.retrofit.RetrofitHelper
import kotlinx.android.synthetic.main.activity_splash.*
import org.json.JSONArray
import org.json.JSONObject
import unnamed.BillingActivity
import unnamed.Constants
import unnamed.NavigateRunnable
import unnamed.SplashKeepCondition
import unnamed.SplashTokenCallback
import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as its own CoroutineScope, so every launch here inherits coroutineContext and is tied to
 * the activity's job.
 */
class SplashActivity : BillingActivity(), CoroutineScope {

    /**
     * Registered under CoroutineExceptionHandler.Key so coroutines find it as their exception
     * handler; uncaught failures go there instead of crashing the app.
     */
    private val exceptionHandler = SplashExceptionHandler(CoroutineExceptionHandler.Key)

    private lateinit var job: Job
    /**
     * Reads job on each access, so job must be assigned before the first launch or the lateinit
     * property throws.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job + exceptionHandler

    /**
     * Gates drawing of the layout: false until the startup coroutine has finished its IO block.
     */
    private var settingsLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        settingsLoaded = false

        val splashScreen = installSplashScreen()
        splashScreen.setKeepOnScreenCondition(SplashKeepCondition)
        setContentView(R.layout.activity_splash)

        val vto = layoutSplashParent.viewTreeObserver
        vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself once the flag is true, so later frames are not
                // checked again.
                if (settingsLoaded) layoutSplashParent.viewTreeObserver.removeOnPreDrawListener(this)
                // Returning false cancels the current frame, so the layout stays undrawn until
                // settingsLoaded becomes true.
                return settingsLoaded
            }
        })

        val qt = storeUserData1
        // Wipes every entry in the preferences file named by qt.prefsName on each creation of this
        // screen.
        activity.getSharedPreferences(qt.prefsName, Context.MODE_PRIVATE).edit().clear()
            .apply()

        val rt = storeUserData
        rt.writeLong(Constants.KEY_LAUNCH_TIME, 0)

        // Must run before launch below, because launch reads coroutineContext, which reads job.
        job = Job()

        launch(Dispatchers.Main) {
            // Connectivity checks and request setup run off the main thread; the coroutine then
            // resumes on Main for the lines after this block.
            withContext(Dispatchers.IO) {

                var hasInternet = false
                try {
                    val connectivityManager =
                        activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // A null activeNetworkInfo means no active network. Any exception thrown here
                    // leaves hasInternet false.
                    hasInternet =
                        connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnected
                } catch (e: Exception) {
                }
                // Offline, all requests are skipped, but the code after the block still marks
                // settings loaded and schedules navigation.
                if (hasInternet) {

                    // Both tasks are started here without being awaited by this coroutine.
                    val countryLookupTask = CountryLookupTask()
                    countryLookupTask.execute()

                    val settingsFetchTask = SettingsFetchTask()
                    settingsFetchTask.execute()

                    try {
                        val params = retrofitHelper.buildParams()
                        // Requests the first page of active categories sorted ascending by sort,
                        // with subcategories also sorted and capped at CHILD_LIMIT.
                        params["limit"] = Constants.LIMIT.toString()
                        params["page"] = "1"
                        params["order_by"] = "sort"
                        params["order_by_type"] = "asc"
                        params["with_child"] = "subcategories"
                        params["child_order_by"] = "sort"
                        params["child_order_by_type"] = "asc"
                        params["child_limit"] = Constants.CHILD_LIMIT.toString()
                        params["filter"] = "active"

                        val jArray = JSONArray()
                        val strWhere = retrofitHelper.makeCondition("status", "=", "1")
                        jArray.put(strWhere)
                        // The where value is the JSON text of an array holding the one condition
                        // made for status = 1.
                        params["where"] = jArray.toString()

                        // The call is kept in pendingCallback before it is enqueued, so the
                        // activity holds a reference to it.
                        pendingCallback =
                            retrofitHelper.getApi().fetchByPath("categories".trim(), params)
                        retrofitHelper.enqueueCall(pendingCallback!!, SplashTokenCallback(this@SplashActivity))

                    } catch (e: Exception) {
                        // A failure building or enqueuing the request is only logged; startup
                        // still continues to navigation.
                        e.printStackTrace()
                    }
                }
            }

            // Runs on Main after the IO block returns, so the next pre-draw pass lets the layout
            // draw.
            settingsLoaded = true

            // Navigation is delayed 400 ms through handler so that onBackPressed can still cancel
            // it with removeCallbacks.
            handler.postDelayed(navigateRunnable, 400)
        }
    }

    override fun onDestroy() {
        // Cancelling the job cancels every coroutine launched in this scope, including one still
        // in its IO block.
        job.cancel()
        super.onDestroy()
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * posted runnables run on that thread.
     */
    private val handler = Handler()
    /**
     * A single instance is kept so that postDelayed and removeCallbacks refer to the same
     * runnable.
     */
    private val navigateRunnable: Runnable = NavigateRunnable(this)

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later getIntent calls return the newest one.
        setIntent(intent)
    }

    /**
     * Fetches the modules-contents settings and writes what it finds into MyApplication and
     * storeUserData; results are published only through that state.
     */
    inner class SettingsFetchTask : CoroutineAsyncTask<Void, Void, Void>() {
        override fun onPreExecute() {
            // Writes defaults: ads type 2 and settings not loaded. Response handling overwrites
            // them only when the response supplies values.
            storeUserData.writeInt(Constants.KEY_ADS_TYPE, 2)
            storeUserData.writeBoolean(Constants.KEY_SETTINGS_LOADED, false)
        }

        override fun doInBackground(vararg p0: Void?): Void? {
            try {

                val retrofitHelper = RetrofitHelper()
                val params = retrofitHelper.buildParams()
                params["modules"] = "extra-appshare-updates-sale"

                val modulesContentsBody =
                    retrofitHelper.getApi().fetchByPath("modules-contents", params).execute()
                if (modulesContentsBody.isSuccessful) {
                    val stringResponse = modulesContentsBody.body()?.string()
                    if (stringResponse != null && stringResponse.isNotEmpty()) {

                        // Of these Gson options, only setLenient affects parsing with fromJson;
                        // the others change serialization output.
                        MyApplication.getInstance().settingContent = GsonBuilder()
                            .enableComplexMapKeySerialization()
                            .serializeNulls()
                            .generateNonExecutableJson()
                            .disableHtmlEscaping()
                            .setLenient()
                            .setPrettyPrinting().create().fromJson(
                                stringResponse, SettingContent::class.java
                            )
                        if (MyApplication.getInstance().settingContent != null) {

                            // Server times are recorded in this branch only when the stored flag
                            // is unset and disableSaleIfExcluded returns false.
                            if (!MyApplication.getInstance().isStoredFlagSet && !MyApplication.getInstance().disableSaleIfExcluded()) {

                                storeUserData.writeLong(
                                    Constants.KEY_SERVER_TIME,
                                    MyApplication.getInstance().settingContent!!.server_time.toLong()
                                )
                                // Once both the first and second timestamps exist, the third is
                                // captured once and kept on later runs.
                                if (storeUserData.readLong(Constants.KEY_SERVER_TIME_FIRST) > 0 && storeUserData.readLong(
                                        Constants.KEY_SERVER_TIME_SECOND
                                    ) > 0
                                ) {
                                    if (storeUserData.readLong(Constants.KEY_SERVER_TIME_THIRD) == 0L) storeUserData.writeLong(
                                        Constants.KEY_SERVER_TIME_THIRD,
                                        MyApplication.getInstance().settingContent!!.server_time.toLong()
                                    )
                                    if (MyApplication.getInstance()
                                            .isOnSale(
                                                storeUserData.readLong(Constants.KEY_SERVER_TIME_THIRD),
                                                storeUserData.readLong(Constants.KEY_SERVER_TIME_SECOND)
                                            )
                                    ) {
                                    }
                                } else {
                                    MyApplication.getInstance().isOnSale(
                                        storeUserData.readLong(Constants.KEY_SERVER_TIME_FIRST),
                                        0
                                    )
                                }
                                // The first timestamp is written only while it is 0. For example,
                                // a first response with server_time 1000 sets it to 1000. A later
                                // response with 2000 updates KEY_SERVER_TIME but leaves the first
                                // timestamp at 1000.
                                if (storeUserData.readLong(Constants.KEY_SERVER_TIME_FIRST) == 0L) {
                                    storeUserData.writeLong(
                                        Constants.KEY_SERVER_TIME_FIRST,
                                        MyApplication.getInstance().settingContent!!.server_time.toLong()
                                    )
                                }
                                MyApplication.getInstance().isOnSale(
                                    storeUserData.readLong(Constants.KEY_SERVER_TIME_FIRST),
                                    0
                                )
                                Calendar.getInstance()
                                // KEY_SETTINGS_LOADED becomes true only on this path; the else
                                // branch writes false.
                                storeUserData.writeBoolean(Constants.KEY_SETTINGS_LOADED, true)
                            } else {
                                storeUserData.writeBoolean(Constants.KEY_SETTINGS_LOADED, false)
                                if (MyApplication.getInstance().disableSaleIfExcluded()) {
                                    // In the excluded case, the second timestamp is recorded once,
                                    // from the first response seen, and never overwritten.
                                    if (storeUserData.readLong(Constants.KEY_SERVER_TIME_SECOND) == 0L) {
                                        storeUserData.writeLong(
                                            Constants.KEY_SERVER_TIME_SECOND,
                                            MyApplication.getInstance().settingContent!!.server_time.toLong()
                                        )
                                    }
                                }
                            }
                            // Each extra string is stored only when it is non-null, so a missing
                            // field keeps any value saved earlier.
                            if (MyApplication.getInstance().settingContent!!.data.extra != null) {
                                val feedbackMail =
                                    MyApplication.getInstance().settingContent!!.data.extra!!.feedback_mail
                                if (feedbackMail != null) storeUserData.writeString(
                                    Constants.KEY_FEEDBACK_MAIL,
                                    feedbackMail
                                )

                                val policyUrl =
                                    MyApplication.getInstance().settingContent!!.data.extra!!.policy_url
                                if (policyUrl != null) storeUserData.writeString(
                                    Constants.KEY_POLICY_URL,
                                    policyUrl
                                )
                                val purchasePolicyUrl =
                                    MyApplication.getInstance().settingContent!!.data.extra!!.purchase_policy_url
                                if (purchasePolicyUrl != null) storeUserData.writeString(
                                    Constants.KEY_PURCHASE_POLICY_URL,
                                    purchasePolicyUrl
                                )

                                val instaId =
                                    MyApplication.getInstance().settingContent!!.data.extra!!.insta_id
                                if (instaId != null) storeUserData.writeString(
                                    Constants.KEY_INSTA_ID,
                                    instaId
                                )

                                if (MyApplication.getInstance().settingContent!!.data.extra!!.ads != null) {
                                    // The ads string is lowercased with the default locale and
                                    // mapped to 0, 1 or 2. Any other value leaves KEY_ADS_TYPE
                                    // unchanged.
                                    when (MyApplication.getInstance().settingContent!!.data.extra!!.ads!!.lowercase(Locale.getDefault())) {
                                        "facebook" -> {
                                            storeUserData.writeInt(Constants.KEY_ADS_TYPE, 0)
                                        }
                                        "admob" -> {
                                            storeUserData.writeInt(Constants.KEY_ADS_TYPE, 1)
                                        }
                                        "both" -> {
                                            storeUserData.writeInt(Constants.KEY_ADS_TYPE, 2)
                                        }
                                    }
                                }
                            }
                            //app share link
                            if (MyApplication.getInstance().appShare != null) {
                                // The share link is written to storage and then read back from it
                                // before being passed to Constants.openLink.
                                val mBean = MyApplication.getInstance().appShare
                                storeUserData.writeString(
                                    Constants.KEY_APP_LINK,
                                    mBean!!.link!!
                                )
                                Constants.openLink(storeUserData.readString(Constants.KEY_APP_LINK)!!)
                            }
                            //version update
                            val application = MyApplication.getInstance()
                            try {
                                if (application.settingContent != null) {
                                    if (application.settingContent!!.data.updates != null) {
                                        // The update flag is only ever set to true here; nothing
                                        // on this path clears it.
                                        application.setUpdateAvailable(true)
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The return value is always null; callers rely on the shared state written above.
            return null
        }

        override fun onPostExecute(result: Void?) {}
    }

    /**
     * Fetches the URL in R.string.country_lookup_url and stores its countryCode field, lowercased,
     * under KEY_COUNTRY_CODE.
     */
    inner class CountryLookupTask : CoroutineAsyncTask<Void, Void, Void>() {
        override fun onPreExecute() {}

        override fun doInBackground(vararg params: Void?): Void? {
            try {
                val getTokenBody = RetrofitHelper().getApi().fetchUrl(getString(R.string.country_lookup_url)).execute()
                if (getTokenBody.isSuccessful) {
                    val stringResponse = getTokenBody.body()?.string()
                    if (stringResponse != null && stringResponse.isNotEmpty()) {
                        val mJObj = JSONObject(stringResponse)
                        // A response without countryCode, an empty body or a failed request leaves
                        // any stored country code as it was.
                        if (mJObj.has("countryCode")) {
                            storeUserData.writeString(
                                Constants.KEY_COUNTRY_CODE,
                                mJObj.getString("countryCode").lowercase(Locale.getDefault())
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(result: Void?) {}
    }

    override fun onBackPressed() {
        // Removes the pending delayed navigation so that it does not fire after the user leaves
        // with back.
        handler.removeCallbacks(navigateRunnable)
        // Passes the back press to registered callbacks, or falls back to the default behaviour of
        // finishing the activity.
        onBackPressedDispatcher.onBackPressed()
    }
}
