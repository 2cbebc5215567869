/*
 * Runs the app's main screen: a three-page ViewPager2 kept in step with a bottom TabLayout, a
 * toolbar with search and settings, and a frameMain container where card lists and search results
 * are stacked over the tabs on the fragment back stack. onCreate registers a broadcast receiver
 * and posts the pager setup and the update check to a main-thread coroutine. The update check
 * passes through checkUpdateStatus, checkConnectionForUpdate and the dialogs; the shared
 * updateCheckState switches it from update checks to the sale dialog, and a stored counter limits
 * how often update prompts appear. Billing starts in onStart. A restored purchase history runs
 * resetPurchases, then loadSubscriptions, then syncProStatus, which stores the pro flag,
 * broadcasts a change and refreshes the title. Views are looked up through viewCache, so the
 * layout must be set before the first lookup.
 */
package com.drabelix.card.maker.free.greetings.main

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.play.core.install.InstallState
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.tasks.TaskExecutors
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.CoroutineAsyncTask
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.iab.PurchaseInfo
import com.drabelix.card.maker.free.greetings.iab.PurchaseState
import com.drabelix.card.maker.free.greetings.iab.SkuDetails
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment
import com.drabelix.card.maker.free.greetings.model.DataBean
import com.drabelix.card.maker.free.greetings.retrofit.RetrofitHelper
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.InstallStatus
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AppConstants
import unnamed.AppInfoCallback
import unnamed.BillingActivity
import unnamed.BillingProcessor
import unnamed.MainPremiumClickListener
import unnamed.MainRetrofitCallback
import unnamed.MainTabSelectedListener
import unnamed.NoInternetSnackbarRunnable
import unnamed.ViewIds
import unnamed.RepeatingTimer
import unnamed.SingleSkuDetailsListener

class MainActivity : BillingActivity(), InstallStateUpdatedListener, CoroutineScope {
    /**
     * Set by the first back press on page 1 and cleared 300 ms later by exitResetTask; while it is
     * true, another press leaves the activity.
     */
    var backPressedOnce: Boolean = false
    /**
     * Kept from onCreateOptionsMenu so that onResume can retitle the settings item; null until the
     * menu has been built.
     */
    var optionsMenu: Menu? = null
    /**
     * Read only by checkConnectionForUpdate. Once a path here sets it to 1, later rechecks open
     * the sale dialog instead of checking for updates again.
     */
    var updateCheckState = 0 // 0: check for updates, 1: show the sale dialog
    /**
     * Every launch in this scope runs on the main thread and is tied to job, so job.cancel() in
     * onDestroy stops any of that work still pending; job must be assigned before the first
     * launch.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    lateinit var job: Job
    /**
     * Created only by requestInAppUpdate; onResume, onDestroy and the restart snackbar rely on it
     * after that.
     */
    var updateManager: AppUpdateManager? = null
    var timer: RepeatingTimer? = null
    /**
     * Held so that showSaleDialog can return early while a sale dialog is already showing.
     */
    var saleDialog: AlertDialog? = null
    /**
     * onResult dismisses this bar when the connection comes back; showRestartSnackbar uses a local
     * of the same name, so that bar is not held here.
     */
    var snackbar: Snackbar? = null
    var pagerAdapter: FragmentAdapter? = null
    /**
     * Maps a view id to the view found for it; getViewById fills it on first lookup and returns
     * the stored view afterwards.
     */
    val viewCache = mutableMapOf<Int, View>()
    /**
     * A found view is cached for good, while a missing id is not stored, so it is searched again
     * on every call; a view found once keeps being returned even if the layout changes later.
     */
    fun getViewById(id: Int): View? {
        return viewCache.getOrPut(id) {
            // getOrPut must not store null, so a missing view is returned directly
            findViewById(id) ?: return null
        }
    }

    /**
     * Pager adapter over a fixed list of fragment instances: the item count is the list size and
     * each position returns the instance added at that index.
     */
    inner class FragmentAdapter constructor(activity: AppCompatActivity) :
        FragmentStateAdapter(activity) {
        val fragments: ArrayList<Fragment> = ArrayList<Fragment>()

        override fun getItemCount(): Int {
            return fragments.size
        }

        fun addFragment(fragment: Fragment) {
            fragments.add(fragment)
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }
    }

    /**
     * Handles two of the actions registered in onCreate; ACTION_PRO_STATUS_CHANGED matches neither
     * branch and is ignored here.
     */
    val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            if (p1 != null) {
                try {
                    if (p1.getAction() == AppConstants.ACTION_SHOW_RATE_DIALOG) {
                        // Handler() binds to the looper of the thread calling onReceive; the 150
                        // ms delay lets the current broadcast finish before the dialog opens.
                        Handler().postDelayed(Runnable {
                            try {
                                showUpdateDialog()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }, 150)
                    } else if (p1.getAction() == AppConstants.ACTION_OPEN_MY_CARDS) {
                        (getViewById(R.id.viewPagerMain) as ViewPager2).setCurrentItem(2, false)
                        Handler().postDelayed(Runnable {
                            try {
                                (getViewById(R.id.tabLayoutBottomNavigation) as TabLayout).getTabAt(2)!!.select()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }, 150)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any getViewById call, since lookups made before the layout exists
        // return null and are not cached.
        setContentView(R.layout.activity_main)
        // Created before doSeparateTask launches, because coroutineContext reads job.
        job = Job()
        val intentFilter: IntentFilter = IntentFilter()
        intentFilter.addAction(AppConstants.ACTION_OPEN_MY_CARDS)
        intentFilter.addAction(AppConstants.ACTION_SHOW_RATE_DIALOG)
        intentFilter.addAction(AppConstants.ACTION_PRO_STATUS_CHANGED)
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(actionReceiver, intentFilter)
        // The !! means the layout must contain this view; onCreate fails otherwise.
        getViewById(ViewIds.imageViewProButton)!!.setOnClickListener(MainPremiumClickListener(this))
        showMainToolbar()
        // When the last screen over the tabs is popped, the main toolbar is put back in case a
        // category list replaced it.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) showMainToolbar()
        }
        doSeparateTask()
        openNotificationScreen()
    }

    private fun doSeparateTask() {
        // Dispatchers.Main is not immediate, so this block is posted and runs after onCreate
        // returns, and therefore after openNotificationScreen. The pager, title, update check and
        // app-info requests follow in that order.
        launch(Dispatchers.Main) {
            prepareViewPager()
            updateTitle()
            checkUpdateStatus()
            fetchAppInfo()
        }
    }

    /**
     * Asks the server for the app info: the apps that the app promotes. Each callback gets a call
     * of its own, as a RetrofitHelper reports to the callback it was given last.
     */
    fun fetchAppInfo() {
        for (callback in listOf(AppInfoCallback(this), MainRetrofitCallback(this))) {
            val helper = RetrofitHelper()
            helper.enqueueCall(helper.getApi().fetchByPath("apps", helper.buildParams()), callback)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu)
        optionsMenu = menu
        if (optionsMenu != null) {
            // The settings icon shows the update variant while MyApplication reports an update.
            optionsMenu!!.findItem(R.id.action_settings).setIcon(
                if (MyApplication.getInstance().hasUpdate()) R.drawable.ic_setting_update else R.drawable.ic_setting
            )
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.getItemId()

        if (id == R.id.action_settings) {
            // For settings, the keyboard is hidden using the window token of layoutMain before
            // SettingsActivity starts; its result comes back under 2005, which onActivityResult
            // passes to super.
            val activity: Activity = activity
            val view = getViewById(R.id.layoutMain) as ConstraintLayout
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS
            )
            startActivityForResult(
                Intent(activity, SettingsActivity::class.java),
                2005
            )
        } else if (id == R.id.action_search) {
            (getViewById(R.id.layoutSearchInactive) as FrameLayout).setVisibility(View.VISIBLE)
            (getViewById(R.id.editTextSearchInactive) as AppCompatEditText).requestFocus()
            val activity: Activity = activity
            ((activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)).toggleSoftInput(
                InputMethodManager.SHOW_IMPLICIT,
                0
            )
        }
        // Both handled items still fall through to super.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds the pages in tab order: 0 all cards (categories), 1 discover, 2 my cards, matching
     * the tab labels set in onResume.
     */
    private fun prepareViewPager() {
        val tabLayout = (getViewById(R.id.tabLayoutBottomNavigation) as TabLayout)
        val viewPager = (getViewById(R.id.viewPagerMain) as ViewPager2)

        val adapter = FragmentAdapter(this)

        adapter.addFragment(CategoryFragmentMain())
        adapter.addFragment(CardFragmentDiscoverMain())
        adapter.addFragment(CardFragmentMain())
        pagerAdapter = adapter

        viewPager.adapter = adapter
        // The pager opens on position 1. onBackPressed treats that page as home. The callback
        // comes first so that the bottom tab follows the pager to it.
        viewPager.registerOnPageChangeCallback(pageChangeListener)
        viewPager.setCurrentItem(1, false)
        tabLayout.addOnTabSelectedListener(MainTabSelectedListener(this))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Setting currentItem without a flag scrolls with animation; showTabPage then
                // closes any screens open over the tabs.
                viewPager.currentItem = tab!!.position
                showTabPage()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Tapping the current tab again also closes the screens over the tabs.
                showTabPage()
            }
        })
    }

    /**
     * Selects the bottom tab that matches the page, so swipes and programmatic page changes move
     * the tab too. A missing tab makes the !! throw, which is caught and only printed.
     */
    val pageChangeListener: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                try {
                    (getViewById(R.id.tabLayoutBottomNavigation) as TabLayout).getTabAt(position)!!.select()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, including when settings or another activity opens over this one.
        MyApplication.getInstance().forceGarbageCollection()
    }

    override fun onResume() {
        super.onResume()

        try {
            // Labels are read again on every resume from the application context, so they follow
            // whatever resources that context holds at that time; the tab count is checked once,
            // but a missing tab 1 or 2 still throws and is caught below.
            if ((getViewById(R.id.tabLayoutBottomNavigation) as TabLayout).getTabCount() > 0) {
                (getViewById(R.id.tabLayoutBottomNavigation) as TabLayout).getTabAt(0)!!.setText(
                    MyApplication.getInstance()
                        .context!!.getString(R.string.nav_item_all_cards)
                )
                (getViewById(R.id.tabLayoutBottomNavigation) as TabLayout).getTabAt(1)!!.setText(
                    MyApplication.getInstance()
                        .context!!.getString(R.string.nav_item_discover)
                )
                (getViewById(R.id.tabLayoutBottomNavigation) as TabLayout).getTabAt(2)!!.setText(
                    MyApplication.getInstance()
                        .context!!.getString(R.string.nav_item_my_cards)
                )
            }
            if (optionsMenu != null) {
                optionsMenu!!.findItem(R.id.action_settings).setTitle(
                    MyApplication.getInstance()
                        .context!!.getString(R.string.settings_title)
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // The flag is cleared before the dialog is built, so a set flag yields one dialog at most,
        // even if building it fails.
        if (storeUserData.readBoolean(AppConstants.KEY_SHOW_SHARE_DIALOG)) {
            storeUserData.writeBoolean(AppConstants.KEY_SHOW_SHARE_DIALOG, false)
            try {
                val builder =
                    AlertDialog.Builder(activity)
                builder.setTitle(
                    MyApplication.getInstance()
                        .context!!.getString(R.string.share_app)
                )
                builder.setMessage(
                    MyApplication.getInstance().context!!
                        .getString(R.string.share_content)
                )
                builder.setCancelable(false)
                builder.setPositiveButton(
                    MyApplication.getInstance().context!!
                        .getString(R.string.share_yes)
                ) { dialog, which ->
                    val i = Intent(activity, ShareAppActivity::class.java)
                    startActivity(i)
                }
                builder.setNegativeButton(
                    MyApplication.getInstance().context!!
                        .getString(R.string.share_never)
                ) { dialog, which ->
                    storeUserData.writeBoolean(AppConstants.KEY_SHOW_SHARE_DIALOG, false)
                }
                val dialog = builder.create()
                dialog.show()

                // The buttons exist only after show(), so the colors must be set afterwards.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(ContextCompat.getColor(activity, R.color.black))
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(Color.LTGRAY)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }


        // The toast is posted one second after resume on the main looper; a failure is only
        // printed.
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                MyApplication.getInstance()
                    .showShortToasty(activity)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }, 1000)


        if (updateManager != null) {
            try {
                updateManager!!.appUpdateInfo.addOnCompleteListener { }
                updateManager!!.appUpdateInfo.addOnSuccessListener(TaskExecutors.MAIN_THREAD) { }
                updateManager!!.appUpdateInfo.addOnFailureListener(TaskExecutors.MAIN_THREAD) { }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        // Counts as offline when there is no active network, it is not connected, or the lookup
        // throws. For example, with airplane mode on, activeNetworkInfo is null, connected becomes
        // false, and a recheck is scheduled.
        var connected = true
        val context: Context = activity
        try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (manager.activeNetworkInfo != null) {
                val activeNetworkInfo: NetworkInfo = manager.activeNetworkInfo!!
                if (!activeNetworkInfo.isConnected) {
                    connected = false
                }
            } else {
                connected = false
            }
        } catch (e: Exception) {
            connected = false
        }
        if (!connected)
            // Only one recheck follows: checkConnectionForUpdate returns at once if still offline
            // and schedules nothing further.
            scheduleNetworkRecheck()
    }

    /**
     * Posts checkConnectionForUpdate after one second on the calling thread's looper; called from
     * onResume and onResult, both on the main thread.
     */
    fun scheduleNetworkRecheck() {
        // Recheck network connectivity after 1 second
        try {
            Handler().postDelayed({
                checkConnectionForUpdate()
            }, 1000)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        // Billing is set up on every start with billingListener, which receives purchase and
        // restore events.
        setupBilling(activity, billingListener)
    }

    /**
     * Needs a ready processor; otherwise it returns, or does nothing, and the stored pro state
     * stays. Premium data is cleared first, so only purchases found again set it. Load success and
     * load failure both continue to loadSubscriptions through onBillingReady.
     */
    fun resetPurchases() {
        try {
            if (billingProcessor == null || !billingAvailable)
                return
            if (billingProcessor!!.isReady()) {
                updatePremiumSku("")
                isPro = false
                storeUserData.writeString("PREMIUM_SKUID", "")
                storeUserData.writeString("PRO_SUCCESS_MESSAGE", "")
                billingProcessor!!.restorePurchases(object : BillingProcessor.RestoreListener {
                    override fun onPurchasesLoaded() {
                        try {
                            checkPurchases(billingProcessor!!)
                        } catch (ignored: java.lang.Exception) {
                            ignored.printStackTrace()
                        } finally {
                            // In finally, so the subscription check runs even if checkPurchases
                            // throws.
                            onBillingReady()
                        }
                    }

                    override fun onPurchasesLoadFailed() {
                        onBillingReady()
                    }

                })
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Continues the restore chain into loadSubscriptions; an exception is only printed.
     */
    private fun onBillingReady() {
        try {
            loadSubscriptions()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes the current isPro to storage and broadcasts only when it differs from the stored
     * value. For example, stored false and isPro true write true and send
     * ACTION_PRO_STATUS_CHANGED. The title is refreshed in every case.
     */
    private fun syncProStatus() {
        try {
            val wasPro = storeUserData.readBoolean(AppConstants.KEY_IS_PRO)
            storeUserData.writeBoolean(AppConstants.KEY_IS_PRO, isPro)
            if (wasPro != isPro) {
                val intent = Intent()
                intent.action = AppConstants.ACTION_PRO_STATUS_CHANGED
                sendBroadcast(intent)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            updateTitle()
        }
    }

    /**
     * Queries the six subscription SKUs. For each one reported as subscribed, updatePremiumSku is
     * called in list order and isPro becomes true. If billingProcessor is null, the !! throws
     * before the query, the catch below handles it, and syncProStatus does not run.
     */
    fun loadSubscriptions() {
        try {
            val list = ArrayList<String>()
            list.add(AppConstants.SUBSCRIPTION_SKU_1)
            list.add(AppConstants.SUBSCRIPTION_SKU_2)
            list.add(AppConstants.SUBSCRIPTION_SKU_3)
            list.add(AppConstants.SUBSCRIPTION_SKU_4)
            list.add(AppConstants.SUBSCRIPTION_SKU_5)
            list.add(AppConstants.SUBSCRIPTION_SKU_6)
            billingProcessor!!.getSkuDetails(list, "subs", object : BillingProcessor.SkuDetailsListener {
                override fun onSkuDetailsResponse(list: List<SkuDetails>?) {
                    try {
                        if (list != null && !list.isEmpty()) {
                            for (details in list) {
                                if (billingProcessor!!.isSubscribed(details.productId)) {
                                    updatePremiumSku(details.productId)
                                    isPro = true
                                    storeUserData.writeString("PREMIUM_SKUID", premiumSkuId)
                                    showSubscriptionMessage(details, billingProcessor!!)
                                }
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    } finally {
                        // In finally, so the pro flag is synced whether the list is null, empty or
                        // processing throws.
                        syncProStatus()
                    }
                }

                override fun onSkuDetailsError(error: String?) {
                    // A query error still syncs the status that resetPurchases left, which is
                    // isPro false.
                    syncProStatus()
                }
            })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Cancelled first, so coroutine work still pending from doSeparateTask cannot run on a
        // destroyed activity.
        job.cancel()
        unregisterReceiver(actionReceiver)
        (getViewById(R.id.viewPagerMain) as ViewPager2).unregisterOnPageChangeCallback(pageChangeListener)
        if (timer != null && timer!!.isRunning())
            timer!!.cancel()
        // Stops the install listener added in requestInAppUpdate; nothing happens when no manager
        // was created.
        updateManager?.unregisterListener(this)
        super.onDestroy()
    }

    /**
     * Counts every call, even one where no optional update exists and no dialog shows. Starting
     * from 0, calls see 0, 1, 2 and 3 and raise the count to 4; the fifth call sees 4 and turns to
     * the sale path. requestInAppUpdate stops at the same limit.
     */
    fun showUpdateDialog() {
        try {
            if (storeUserData.readInt(AppConstants.KEY_UPDATE_DIALOG_COUNT) > 3) {
                // The dialog has been shown too often; go on with the sale dialog instead
                updateCheckState = 1
                // With state 1, checkConnectionForUpdate opens the sale dialog if the device is
                // online.
                checkConnectionForUpdate()
                return
            }
            storeUserData.writeInt(
                AppConstants.KEY_UPDATE_DIALOG_COUNT,
                storeUserData.readInt(AppConstants.KEY_UPDATE_DIALOG_COUNT) + 1
            )

            if (MyApplication.getInstance().hasOptionalUpdate()) {
                val builder =
                    AlertDialog.Builder(activity)
                builder.setTitle(getString(R.string.update_title))
                builder.setMessage(getString(R.string.update_content))
                builder.setCancelable(true)
                builder.setPositiveButton(
                    getString(R.string.label_update)
                ) { dialog, which ->
                    try {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(MyApplication.getInstance().getUpdateLink().toString())
                            )
                        )
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    }
                }
                builder.setNegativeButton(
                    getString(R.string.rate_later)
                ) { di, which -> // rate later!
                }
                val dialog = builder.create()
                dialog.show()
                // The buttons exist only after show(), so their colors are set afterwards.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(ContextCompat.getColor(activity, R.color.black))
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(Color.LTGRAY)
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 2005 comes from the settings launch and goes straight to super. For 17362, only a canceled
     * result or a failed in-app update triggers a recheck, and only when the update is forced.
     * Super is not called for 17362.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 2005)
            super.onActivityResult(requestCode, resultCode, data)
        else if (requestCode == 17362) {
            when (resultCode) {
                RESULT_CANCELED -> if (MyApplication.getInstance().hasForcedUpdate()) {
                    checkUpdateStatus()
                }
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> if (MyApplication.getInstance().hasForcedUpdate()) {
                    checkUpdateStatus()
                }
            }
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The selected bottom tab's page shows: the screens opened over the tabs in frameMain close.
     * Asked while the activity is stopped (VIEW on the save screen), they close as it starts again.
     */
    fun showTabPage() {
        // LifecycleRegistry replays the missed events to a new observer, so if the activity is
        // already started, ON_START arrives at once and the pop runs immediately. The observer
        // removes itself, so each call pops only once.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event != Lifecycle.Event.ON_START) return
                lifecycle.removeObserver(this)
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving frameMain to
                // the tabs.
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        })
    }

    /**
     * Replaces the contents of frameMain. A fragment not yet added has no tag, so back stack
     * entries carry no name. commit() is asynchronous and throws once the state is saved; that
     * exception is caught and the screen is then not shown.
     */
    fun showFragment(fragment: Fragment, bundle: Bundle?, addToBackStack: Boolean) {
        try {
            fragment.arguments = bundle
            val transaction =
                supportFragmentManager.beginTransaction()
            transaction.replace(R.id.frameMain, fragment)
            if (addToBackStack) transaction.addToBackStack(fragment.tag)
            transaction.commit()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * While the back stack has entries, the top one is popped instead of leaving. Otherwise any
     * page other than 1 returns to page 1. On page 1 a second press must come within the 300 ms before exitResetTask
     * clears the flag. The exit toast is posted at 2000 ms, after that window has closed.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount
            > 0
        ) {
            supportFragmentManager.popBackStack()
        } else {
            // Any other page returns to page 1 without animation, and tab 1 is selected to match.
            if ((getViewById(R.id.viewPagerMain) as ViewPager2).currentItem != 1) {
                (getViewById(R.id.viewPagerMain) as ViewPager2).setCurrentItem(1, false)
                (getViewById(
                    R.id.tabLayoutBottomNavigation
                ) as TabLayout).getTabAt(1)!!.select()
            } else {
                if (backPressedOnce) {
                    // Removed so that a reset still pending cannot fire after the activity starts
                    // finishing.
                    handler.removeCallbacks(exitResetTask)
                    super.onBackPressed()
                    return
                }
                backPressedOnce = true
                handler.postDelayed(exitResetTask, 300)
                Handler().postDelayed(Runnable {
                    try {
                        MyApplication.getInstance()
                            .showExitToasty(activity)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }, 2000)
            }
        }
    }

    /**
     * Created when the activity is constructed on the main thread. The same handler both posts and
     * removes exitResetTask, so the removal reaches the queued reset.
     */
    val handler = Handler()
    /**
     * One shared instance, because removeCallbacks matches by identity.
     */
    val exitResetTask = Runnable { backPressedOnce = false }

    /**
     * Canceled and failed installs cause a recheck only when the update is forced.
     */
    override fun onStateUpdate(installState: InstallState) {
        // The update is downloaded in the background; the restart prompt lets the user install it
        // now.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            // After the update is downloaded, show a notification
            // and request user confirmation to restart the app.
            showRestartSnackbar()
        } else if (installState.installStatus() == InstallStatus.CANCELED || installState.installStatus() == InstallStatus.FAILED) {
            if (MyApplication.getInstance().hasForcedUpdate()) {
                checkUpdateStatus()
            }
        }
    }

    /**
     * The bar stays until acted on. Its action calls completeUpdate, which installs the downloaded
     * update and restarts the app. updateManager is set whenever this runs from onStateUpdate,
     * since the listener is registered only after the manager is assigned.
     */
    fun showRestartSnackbar() {
        val view = getViewById(R.id.coordinatorLayout) as CoordinatorLayout
        val snackbar = Snackbar.make(
            view,
            view.getResources().getText(
                R.string.restart_to_update
            ),
            Snackbar.LENGTH_INDEFINITE
        )
        snackbar.setActionTextColor(
            ContextCompat.getColor(
                activity,
                R.color.special_yellow
            )
        )
        snackbar.setAction(
            snackbar.context.getText(R.string.label_restart)
        ) { view: View? ->
            updateManager!!.completeUpdate()
        }
        snackbar.show()
    }


    /**
     * Downloads imageUrl into the app's private storage as images/PRO_IMAGE_FILE_NAME and reports
     * "true" on success or "false" on any exception; the pre and post steps do nothing.
     */
    inner class ImageDownloadTask(var imageUrl: String) : CoroutineAsyncTask<Void, Void, String>() {
        override fun onPreExecute() {
        }

        override fun doInBackground(vararg params: Void?): String {
            var status: String
            try {
                val url = URL(imageUrl)
                val connection = url.openConnection()
                try {
                    connection.connect()

                    // download the file
                    val input: InputStream = BufferedInputStream(connection.getInputStream())
                    input.use {
                        val context: Context = activity
                        val directoryPath: String =
                            ContextWrapper(context).getDir(context.getFilesDir().name, Context.MODE_PRIVATE).getAbsolutePath()
                        val bFile = File(directoryPath, "images")
                        bFile.setReadable(true)
                        bFile.setWritable(true, false)
                        // On first creation, an empty .nomedia file is written so media scanners
                        // skip the folder.
                        if (!bFile.exists()) {
                            bFile.mkdirs()
                            bFile.mkdir()
                            val yesDir = File(bFile, ".nomedia")
                            val fileWriterJava = FileWriter(yesDir)
                            fileWriterJava.use {
                                fileWriterJava.flush()
                            }
                        }
                        val output = FileOutputStream(
                            bFile.getAbsolutePath() + "/" + AppConstants.PRO_IMAGE_FILE_NAME
                        )
                        output.use {
                            val data = ByteArray(1024)
                            var count: Int
                            // Copies in 1 KB chunks until read returns -1. For example, a
                            // 2500-byte image is written as 1024, 1024 and 452 bytes.
                            while ((input.read(data).also { count = it }) != -1) {
                                output.write(data, 0, count)
                            }
                        }
                    }
                } finally {
                    (connection as? HttpURLConnection)?.disconnect()
                }

                return "true"
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                status = "false"
            }
            return status
        }

        override fun onPostExecute(result: String?) {
        }
    }

    fun updateTitle() {
        try {
            // The pro name is shown while MyApplication reports the stored flag as set; the call
            // in syncProStatus keeps it current after billing changes.
            if (MyApplication.getInstance().isStoredFlagSet) {
                (getViewById(R.id.textViewTitle) as AppCompatTextView).text =
                    getString(R.string.app_pro_name_with_pro)
            } else {
                (getViewById(R.id.textViewTitle) as AppCompatTextView).text =
                    getString(R.string.app_name)
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Shares the dialog counter with showUpdateDialog: above 3 no in-app update is requested. Each
     * call replaces updateManager.
     */
    fun requestInAppUpdate() {
        try {
            if (storeUserData.readInt(AppConstants.KEY_UPDATE_DIALOG_COUNT) > 3) {
                return
            }

            // Creates instance of the manager.
            updateManager?.unregisterListener(this)
            updateManager = AppUpdateManagerFactory.create(activity)
            // The activity receives install progress through onStateUpdate, which drives the
            // restart snackbar and forced-update rechecks.
            updateManager!!.registerListener(this)
            updateManager!!.appUpdateInfo.addOnFailureListener(TaskExecutors.MAIN_THREAD) { }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    val billingListener: BillingProcessor.BillingListener = object : BillingProcessor.BillingListener {
        override fun onBillingInitialized() {
        }

        override fun onBillingError(errorCode: Int, error: Throwable?) {
        }

        override fun onProductPurchased(productId: String, details: PurchaseInfo?) {
            if (details != null) {
                try {
                    // Only successful purchases continue; other states and null details are
                    // ignored.
                    if (details.purchaseData.purchaseState == PurchaseState.PurchasedSuccessfully) {

                        val pack =
                            productId.trim().replace("_", " ")
                                .replace("pack_", "")
                        val intent = Intent()
                        intent.action = AppConstants.ACTION_PACK_PURCHASED
                        // The broadcast carries the raw productId; the derived pack value goes
                        // only to PurchaseCallback.
                        intent.putExtra("pack", productId)
                        sendBroadcast(intent)
                        val hi = billingProcessor!!
                        val callback = PurchaseCallback(
                            productId,
                            this@MainActivity, pack
                        )
                        val list = ArrayList<String>()
                        list.add(productId)
                        // The in-app details for this one product are fetched, and
                        // SingleSkuDetailsListener hands them on together with the processor and
                        // the callback.
                        hi.getSkuDetails(list, "inapp", SingleSkuDetailsListener(hi, callback))
                    }
                } catch (ignored: java.lang.Exception) {
                    ignored.printStackTrace()
                }
            }
        }

        override fun onPurchaseHistoryRestored() {
            try {
                // The pro-change broadcast is sent right after resetPurchases returns, apart from
                // the change check that syncProStatus makes later.
                resetPurchases()
                val intent = Intent()
                intent.action = AppConstants.ACTION_PRO_STATUS_CHANGED
                sendBroadcast(intent)
            } catch (ignored: java.lang.Exception) {
                ignored.printStackTrace()
            }
        }
    }

    /**
     * Acts only when the state changes. Online dismisses a showing snackbar; offline schedules a
     * recheck when a snackbar exists but is not shown. For example, with isConnected true and a
     * call with false, the field becomes false and ACTION_CONNECTIVITY_CHANGED is broadcast once.
     */
    override fun onResult(connected: Boolean) {
        if (isConnected == connected) return
        else
            isConnected = connected

        if (connected == true) {
            if (snackbar != null) {
                if (snackbar!!.isShown)
                    snackbar!!.dismiss()
            }
        } else {
            if (snackbar != null) {
                if (!snackbar!!.isShown)
                    scheduleNetworkRecheck()
            }
        }

        val intent = Intent()
        intent.action = AppConstants.ACTION_CONNECTIVITY_CHANGED

        sendBroadcast(intent)
    }

    fun showSaleDialog() {
        try {
            // Prevents stacking a second sale dialog over one already showing; with no sale from
            // getSale2, nothing is shown.
            if (saleDialog != null && saleDialog!!.isShowing()) return

            val sale =
                MyApplication.getInstance().getSale2()
            if (sale != null) {
                val builder = AlertDialog.Builder(activity, R.style.CustomAlertDialog)
                val inflater: LayoutInflater = activity.getLayoutInflater()
                val layout = inflater
                    .inflate(R.layout.dialog_sale_general, null)

                val ih = sale.home_image!!.files.original.height.toDouble()
                // Height divided by width of the original image. For example, 600 high and 1200
                // wide gives 0.5.
                val aspectRatio = ih / sale.home_image!!.files.original.width

                val set = ConstraintSet()
                val content =
                    layout.findViewById<ConstraintLayout>(
                        R.id.layoutDialogSaleChild
                    )

                set.clone(content)

                // "H, 1:0.5" makes the layout compute the height from the width, so for a 300 px
                // wide image view the height becomes 150 px, matching the image.
                set.setDimensionRatio(
                    layout.findViewById<AppCompatImageView>(R.id.imageViewDialogSale).id,
                    "H, 1:" + aspectRatio
                )
                set.applyTo(layout.findViewById<ConstraintLayout>(R.id.layoutDialogSaleChild))

                // The full image loads from folder_path plus the name, with a thumbnail from the
                // "128px/" subfolder under the same name, cropped to fill and faded in.
                Glide.with(activity).load(sale.home_image!!.folder_path + sale.home_image!!.name)
                    .thumbnail(Glide.with(activity).load(sale.home_image!!.folder_path + "128px/" + sale.home_image!!.name))
                    .apply(RequestOptions().centerCrop())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(
                        layout
                            .findViewById<AppCompatImageView>(
                                R.id.imageViewDialogSale
                            )
                    )

                builder.setView(layout)

                saleDialog = builder.create()
                saleDialog!!.setCancelable(true)
                saleDialog!!.setCanceledOnTouchOutside(true)

                layout.findViewById<AppCompatImageView>(R.id.imageViewDialogSale)
                    .setOnClickListener { view: View? ->
                        try {
                            // A tap on the image also marks the sale as shown and closes the
                            // dialog.
                            storeUserData.writeBoolean(AppConstants.KEY_SALE_DIALOG_SHOWN, true)
                            saleDialog!!.dismiss()
                        } catch (ignored: java.lang.Exception) {
                            ignored.printStackTrace()
                        }
                    }

                saleDialog!!.setOnDismissListener { dialog ->
                    try {
                        storeUserData.writeBoolean(AppConstants.KEY_SALE_DIALOG_SHOWN, true)
                    } catch (ignored: java.lang.Exception) {
                        ignored.printStackTrace()
                    }
                }

                saleDialog!!.setOnCancelListener { dialog ->
                    try {
                        storeUserData.writeBoolean(AppConstants.KEY_SALE_DIALOG_SHOWN, true)
                    } catch (ignored: java.lang.Exception) {
                        ignored.printStackTrace()
                    }
                }

                // Volume and back keys close the dialog and mark it shown. Returning false leaves
                // the key unconsumed, so back can also cancel the dialog and run the cancel
                // listener.
                saleDialog!!.setOnKeyListener { dialogInterface, i1, keyEvent ->
                    if ((i1 == KeyEvent.KEYCODE_VOLUME_UP) || (i1 == KeyEvent.KEYCODE_VOLUME_DOWN) || (i1 == KeyEvent.KEYCODE_BACK)) {
                        storeUserData.writeBoolean(AppConstants.KEY_SALE_DIALOG_SHOWN, true)
                        saleDialog!!.dismiss()
                    }
                    false
                }

                saleDialog!!.show()

                val decorView: View = saleDialog!!.getWindow()!!.getDecorView()
                val flags =
                    (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                // After show(), the dialog window goes full screen with immersive sticky mode,
                // hiding the status and navigation bars.
                decorView.setSystemUiVisibility(flags)

                // Marked as shown as soon as it appears, so the flag is set even if the dialog is
                // never touched.
                storeUserData.writeBoolean(AppConstants.KEY_SALE_DIALOG_SHOWN, true)
            }
        } catch (ignored: java.lang.Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * Continues the check only when online, then dispatches on updateCheckState: 0 runs
     * checkUpdateStatus, 1 shows the sale dialog. The local isConnected shadows the class field
     * and does not change it.
     */
    fun checkConnectionForUpdate() {
        try {
            var isConnected = false
            val context: Context = activity
            try {
                val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (manager.activeNetworkInfo != null) {
                    val activeNetworkInfo: NetworkInfo = manager.activeNetworkInfo!!
                    if (activeNetworkInfo.isConnected) {
                        isConnected = true
                    }
                }
            } catch (e: Exception) {
                // no connectivity service: treated as offline
            }
            // Offline ends the chain here without a retry; onResume and onResult schedule the
            // rechecks.
            if (!isConnected) return

            when (updateCheckState) {
                0 -> {
                    checkUpdateStatus()
                }

                1 -> {
                    showSaleDialog()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Missing settings or missing update data switch to the sale path. A status other than 1 ends
     * the check with neither dialog. With status 1, a forced update, an optional update or the
     * in-app path is chosen, and no update leads to the sale dialog. The sale path does not come
     * back here, because state 1 sends checkConnectionForUpdate to showSaleDialog.
     */
    fun checkUpdateStatus() {
        try {
            if (MyApplication.getInstance().settingContent == null) {
                updateCheckState = 1
                checkConnectionForUpdate()
                return
            } else {
                if (MyApplication.getInstance().settingContent!!.data.updates == null) {
                    updateCheckState = 1
                    checkConnectionForUpdate()
                    return
                } else {
                    if (MyApplication.getInstance().settingContent!!.data.updates!!.status != 1)
                        return
                }
            }

            // Check if there's an update available
            if (MyApplication.getInstance().hasUpdate()) {

                val link: CharSequence? = MyApplication.getInstance().getUpdateLink()

                // Check if it's a forced update
                if (MyApplication.getInstance().hasForcedUpdate()) {
                    val activity = activity
                    // Forced update: Show an alert dialog with "Update" button
                    try {
                        val builder = AlertDialog.Builder(activity)
                        builder.setTitle(activity.getString(R.string.update_title))
                        builder.setMessage(activity.getString(R.string.update_content))
                        // A forced update cannot be dismissed: the only ways out are opening the
                        // update link or Exit, which finishes this task's activities with
                        // finishAffinity.
                        builder.setCancelable(false)
                        builder.setPositiveButton(
                            activity.getString(R.string.label_update)
                        ) { dialog, which ->
                            try {
                                activity.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(MyApplication.getInstance().getUpdateLink().toString())
                                    )
                                )
                            } catch (ex: java.lang.Exception) {
                                ex.printStackTrace()
                            }
                        }
                        builder.setNegativeButton(
                            activity.getString(R.string.label_exit)
                        ) { dialog, which ->
                            activity.finishAffinity()
                        }

                        val dialog = builder.create()
                        dialog.setCancelable(false)
                        dialog.show()
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                            .setTextColor(ContextCompat.getColor(activity, R.color.black))
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                            .setTextColor(Color.LTGRAY)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                } else {
                    // An optional update uses the update dialog only when a non-empty link exists.
                    // Otherwise the in-app update path is tried.
                    if (MyApplication.getInstance().hasOptionalUpdate() && link != null && link.length > 0) {
                        // With a link of length 0 or a null link, the update dialog is skipped and
                        // the in-app path is tried instead.
                        showUpdateDialog()
                    } else requestInAppUpdate()
                }
            } else {
                // No update: Show sale dialog
                updateCheckState = 1
                checkConnectionForUpdate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ---- Search: a search typed in the menu's search field opens its results in frameMain ----
    override fun onPostCreate(savedInstanceState: Bundle?) {
        // An IME search action with trimmed text that is not empty opens the results over the
        // tabs; the search bar is cleared and hidden in either case, and the action is consumed.
        // Other actions return false and are left to the default handling.
        super.onPostCreate(savedInstanceState)
        (getViewById(R.id.editTextSearchInactive) as AppCompatEditText?)?.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
                val searchText = view.text.toString().trim()
                if (searchText.isNotEmpty()) showSearchResults(searchText)
                onSearchCleared()
                true
            } else false
        }
    }

    /**
     * Tells the user that the screen needs the internet; the bar stays until the connection is
     * back (onResult dismisses it).
     */
    fun showNoInternet() {
        try {
            NoInternetSnackbarRunnable(this).run()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The home page's search was cleared: the search bar opened from the menu closes too.
     */
    fun onSearchCleared() {
        try {
            (getViewById(R.id.editTextSearchInactive) as AppCompatEditText).setText("")
            (getViewById(R.id.layoutSearchInactive) as FrameLayout).visibility = View.GONE
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    // ---- My cards tab ----
    /** Has the saved cards list of My cards read the saved cards again. */
    fun refreshSaved() {
        sendBroadcast(Intent(unnamed.Constants.ACTION_REFRESH_SAVED))
    }

    /**
     * Opened from a notification (the splash hands on its extras): a category's or subcategory's
     * cards, or the search results for a tag.
     */
    fun openNotificationScreen() {
        // Without a "screen" extra this does nothing. Category opens CardsFragment with index 1
        // and subcategory with index 2, both only with a DataBean. Search opens the results for
        // the "tag" extra, or for an empty string when it is absent, unlike the typed search,
        // which skips empty text.
        val screen = intent.getStringExtra("screen") ?: return
        val bean = intent.getSerializableExtra("dataBean") as DataBean?
        if ((screen == "category" || screen == "subcategory") && bean != null) {
            val bundle = Bundle()
            bundle.putInt("index", if (screen == "category") 1 else 2)
            bundle.putSerializable("item", bean)
            showFragment(CardsFragment(), bundle, true)
        } else if (screen == "search") {
            showSearchResults(intent.getStringExtra("tag") ?: "")
        }
    }

    /** The search results for the tag (CardsFragment, index -2) in frameMain, as the home page's search opens them. */
    fun showSearchResults(searchText: String) {
        // Index -2 tells CardsFragment to show search results for searchText; the screen goes on
        // the back stack so back returns to the tabs.
        val bundle = Bundle()
        bundle.putInt("index", -2)
        bundle.putString("searchText", searchText)
        showFragment(CardsFragment(), bundle, true)
    }

    // ---- Toolbar: the main screen's toolbar carries the menu (search, settings); a
    // category's cards list puts its own toolbar in its place until it closes ----
    fun showMainToolbar() {
        // setSupportActionBar also rebuilds the options menu, so onCreateOptionsMenu runs again
        // and refreshes optionsMenu and the settings icon.
        setSupportActionBar(getViewById(ViewIds.toolBarMain) as androidx.appcompat.widget.Toolbar)
        // The toolbar title is blanked; the app name is shown in textViewTitle by updateTitle.
        supportActionBar!!.title = ""
    }
}
