/*
 * Runs the settings screen: it wires each row to a click listener, shows some rows only when
 * stored settings say so, restores purchases, and moves the storage folder. onStart sets up
 * billing with billingListener. Once billing reports ready, the restore row is shown and
 * restorePurchases clears the stored premium values, starts a restore and then reloads
 * subscription details. A folder change runs in this order: the row asks for write permission, the
 * permission result opens a folder-tree picker, and the picker result stores the new path and
 * starts MoveFilesTask. MoveFilesTask moves the files under a progress dialog, passes both folders
 * to scanMediaDir and posts a restart.
 */
package com.drabelix.card.maker.free.greetings.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.CoroutineAsyncTask
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.iab.PurchaseInfo
import java.io.File
import java.util.Collections
import unnamed.BillingActivity
import unnamed.BillingListener
import unnamed.BillingProcessor
import unnamed.CheckUpdateClickListener
import unnamed.Constants
import unnamed.FeedbackClickListener
import unnamed.FollowUsClickListener
import unnamed.LanguageClickListener
import unnamed.NavigationClickListener
import unnamed.PermissionDialogListener
import unnamed.PrivacyClickListener
import unnamed.RateAppClickListener
import unnamed.RestartActivityRunnable
import unnamed.RestorePurchaseClickListener
import unnamed.ShareAppClickListener
import unnamed.TemplateFiles
import unnamed.ViewIds

class SettingsActivity : BillingActivity() {

    companion object {

        /**
         * Requests "subs" details for the six subscription SKU constants and hands the results to
         * a BillingListener bound to this activity. Any exception, including the one thrown when
         * billingProcessor is null, is only printed, so a failed query leaves the screen as it
         * was.
         */
        fun loadSubscriptions(activity: SettingsActivity) {
            try {
                val subList = ArrayList<String>()
                subList.add(Constants.SUBSCRIPTION_SKU_1)
                subList.add(Constants.SUBSCRIPTION_SKU_2)
                subList.add(Constants.SUBSCRIPTION_SKU_3)
                subList.add(Constants.SUBSCRIPTION_SKU_4)
                subList.add(Constants.SUBSCRIPTION_SKU_5)
                subList.add(Constants.SUBSCRIPTION_SKU_6)
                activity.billingProcessor!!.getSkuDetails(subList, "subs", BillingListener(activity))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Stores isRequestPending as the premium flag and sends ACTION_PREMIUM_STATE_CHANGED only
         * when it differs from the stored value, so repeating the call with the same state sends
         * nothing. Example: stored true and isRequestPending false means false is written and one
         * broadcast is sent.
         */
        fun syncPremiumState(activity: SettingsActivity) {
            try {
                // This read has to come before the write below, so that the comparison sees the
                // previous value.
                val bPremiumState = activity.storeUserData.readBoolean(Constants.KEY_PREMIUM_STATE)
                activity.storeUserData.writeBoolean(Constants.KEY_PREMIUM_STATE, activity.isRequestPending)
                if (bPremiumState != activity.isRequestPending) {
                    val intent = Intent()
                    intent.action = Constants.ACTION_PREMIUM_STATE_CHANGED
                    activity.sendBroadcast(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Passed to setupBilling in onStart. Only the initialization callback does anything; the
     * purchase, history and error callbacks are empty.
     */
    val billingListener = object : BillingProcessor.BillingListener {
        override fun onBillingInitialized() {
            try {
                // The restore row is made visible only once billing reports ready, and a restore
                // starts right away.
                findViewById<ConstraintLayout>(ViewIds.layoutRestorePurchase).visibility = View.VISIBLE
                restorePurchases()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onProductPurchased(productId: String, info: PurchaseInfo?) {
        }

        override fun onPurchaseHistoryRestored() {
        }

        override fun onBillingError(errorCode: Int, error: Throwable?) {
        }
    }

    fun restorePurchases() {
        try {
            // Returns with nothing cleared when there is no processor or billing is flagged as
            // unavailable.
            if (billingProcessor == null || !billingAvailable) {
                return
            }
            // Only once billing is connected are the label, stored SKU and success message
            // cleared and a restore started. Either restore outcome reloads the subscription
            // details.
            if (billingProcessor!!.isInitialized) {
                label = ""
                isRequestPending = false
                storeUserData.writeString("PREMIUM_SKUID", "")
                storeUserData.writeString("PRO_SUCCESS_MESSAGE", "")
                billingProcessor!!.restorePurchases(object : BillingProcessor.RestoreListener {
                    override fun onPurchasesLoaded() {
                        try {
                            // checkNotNull throws if billingProcessor has become null. That is
                            // only printed, and the finally block still reloads the subscription
                            // details.
                            checkNotNull(billingProcessor)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            loadSubscriptions(this@SettingsActivity)
                        }
                    }

                    override fun onPurchasesLoadFailed() {
                        loadSubscriptions(this@SettingsActivity)
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 9999 carries the folder picker result started in
        // onRequestPermissionsResult, and 2015 carries a result that recreates the screen. Other
        // codes go only to super.
        when (requestCode) {
            2015 -> {
                super.onActivityResult(requestCode, resultCode, data)
                if (resultCode == RESULT_OK) {
                    // onBackPressed looks for this key to finish with RESULT_OK instead of the
                    // normal back handling.
                    intent.putExtra("isRefresh", true)
                    ActivityCompat.recreate(activity)
                }
            }
            9999 -> {
                super.onActivityResult(requestCode, resultCode, data)
                if (resultCode == RESULT_OK) {
                    // A result with no URI leaves both the stored path and the files unchanged.
                    if (data!!.data == null) {
                        return
                    }
                    val path = data.data!!.path
                    val str = File(path!!).absolutePath
                    // Keep only the part of the tree path after the volume prefix
                    val subStrIndex = str.substring(str.indexOf(":") + 1)
                    // Example: a picked path of /tree/primary:Cards leaves Cards, which gives
                    // <external storage>/Cards. A path with no colon has indexOf -1, so the whole
                    // path is kept and appended under the storage root.
                    val baseDirectory = File(Environment.getExternalStorageDirectory(), subStrIndex).absolutePath
                    val newFolder =
                        "$baseDirectory/${MyApplication.instance.context!!.getString(R.string.app_folder_name)}"
                    // The old path has to be read before the new one is written. MoveFilesTask
                    // moves files out of this old folder into the newly stored one, which it reads
                    // back from storage.
                    val oldFolder = storeUserData.readString(Constants.KEY_STORAGE_PATH)
                    storeUserData.writeString(Constants.KEY_STORAGE_PATH, newFolder)
                    findViewById<AppCompatTextView>(ViewIds.textViewSettingPath).text = newFolder
                    MoveFilesTask(oldFolder!!).execute()
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onBackPressed() {
        // A screen carrying "isRefresh" reports RESULT_OK to its caller and finishes. Any other
        // screen goes through the normal back dispatch.
        if (intent.extras != null && intent.extras!!.containsKey("isRefresh")) {
            setResult(RESULT_OK)
            finish()
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolBarSettings))
        supportActionBar!!.title = ""
        supportActionBar!!.subtitle = ""
        saveImage()
        findViewById<Toolbar>(ViewIds.toolBarSettings).setNavigationOnClickListener(NavigationClickListener(this))

        findViewById<ConstraintLayout>(ViewIds.layoutLanguage).setOnClickListener(LanguageClickListener(this))

        // The feedback, follow-us and privacy rows are shown and given listeners only when their
        // stored string is non-empty. Otherwise they are hidden and get no listener.
        if (storeUserData.readString(Constants.KEY_FEEDBACK)!!.isNotEmpty()) {
            findViewById<ConstraintLayout>(ViewIds.layoutFeedback).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.layoutFeedback)
                .setOnClickListener(FeedbackClickListener(this@SettingsActivity))
        } else findViewById<ConstraintLayout>(ViewIds.layoutFeedback).visibility = View.GONE

        if (storeUserData.readString(Constants.KEY_FOLLOW_US)!!.isNotEmpty()) {
            findViewById<ConstraintLayout>(ViewIds.layoutFollowUs).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.layoutFollowUs)
                .setOnClickListener(FollowUsClickListener(this@SettingsActivity))
        } else findViewById<ConstraintLayout>(ViewIds.layoutFollowUs).visibility = View.GONE

        findViewById<ConstraintLayout>(ViewIds.layoutRateApp)
            .setOnClickListener(RateAppClickListener(this))

        findViewById<ConstraintLayout>(ViewIds.layoutShareApp)
            .setOnClickListener(ShareAppClickListener(this))

        if (storeUserData.readString(Constants.KEY_PRIVACY_POLICY)!!.isNotEmpty()) {
            findViewById<ConstraintLayout>(ViewIds.layoutPrivacy).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.layoutPrivacy)
                .setOnClickListener(PrivacyClickListener(this@SettingsActivity))
        } else findViewById<ConstraintLayout>(ViewIds.layoutPrivacy).visibility = View.GONE

        findViewById<ConstraintLayout>(ViewIds.layoutCheckUpdate)
            .setOnClickListener(CheckUpdateClickListener(this@SettingsActivity))
        try {
            // versionCode starts at -1, so missing settings content or update data keeps the
            // update row hidden. The row is shown only when app_ver parses to more than 30. A
            // non-numeric app_ver throws, and the catch below then also skips setting the version
            // and language texts.
            var versionCode = -1
            if (MyApplication.instance.settingContent != null) {
                if (MyApplication.instance.settingContent!!.data.updates != null) {
                    versionCode = MyApplication.instance.settingContent!!.data.updates!!.app_ver!!.toInt()
                }
            }
            if (versionCode > 30) {
                findViewById<ConstraintLayout>(ViewIds.layoutCheckUpdate).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(ViewIds.layoutCheckUpdate).visibility = View.GONE
            }
            // The version label is built from this fixed string and shown as v2.2.0.
            val versionName = "2.2.0"
            findViewById<AppCompatTextView>(ViewIds.textViewVersionName).setTextColor(ContextCompat.getColor(activity, R.color.settings_text))
            findViewById<AppCompatTextView>(ViewIds.textViewVersionName).text = "v${versionName}"
            findViewById<AppCompatTextView>(ViewIds.textViewLanName).text = storeUserData.readString(Constants.KEY_LANGUAGE_NAME)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        findViewById<ConstraintLayout>(ViewIds.layoutRestorePurchase)
            .setOnClickListener(RestorePurchaseClickListener(this@SettingsActivity))

        // The storage folder row asks for storage access; onRequestPermissionsResult then opens
        // the folder picker.
        findViewById<ConstraintLayout>(ViewIds.layoutChangePath).setOnClickListener {
            // onRequestPermissionsResult does not check the request code, so it handles any
            // permission result by opening the picker or showing the denial dialog.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 9999)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // hasDenied becomes true only when WRITE_EXTERNAL_STORAGE comes back as PERMISSION_DENIED.
        // An empty result, such as from a cancelled request, leaves it false, so the picker still
        // opens.
        var hasDenied = false
        for (i in permissions.indices) {
            if (permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        hasDenied = true
                        continue
                    }
                }
            }
        }
        val message = resources.getString(R.string.allow_permission)
        // A denial shows a non-cancelable dialog whose only button is handled by
        // PermissionDialogListener, and the picker is not opened.
        if (hasDenied) {
            val permissionListener = PermissionDialogListener(this@SettingsActivity)
            val builder = AlertDialog.Builder(activity)
            builder.setMessage(message)
            builder.setPositiveButton(resources.getString(R.string.label_ok), permissionListener)
            builder.setCancelable(false)
            builder.create().show()
        } else {
            saveImage()
            // With write access the label shows the stored path. Without it the label is emptied
            // and shows the need-permission hint.
            if (hasWritePermission()) {
                findViewById<AppCompatTextView>(ViewIds.textViewSettingPath).hint = ""
                findViewById<AppCompatTextView>(ViewIds.textViewSettingPath).text =
                    storeUserData.readString(Constants.KEY_STORAGE_PATH)
            } else {
                findViewById<AppCompatTextView>(ViewIds.textViewSettingPath).hint =
                    getString(R.string.need_permission)
                findViewById<AppCompatTextView>(ViewIds.textViewSettingPath).text = ""
            }
            try {
                // The folder-tree picker is wrapped in a chooser and its result comes back to
                // onActivityResult under 9999. If the chooser cannot start, the error is only
                // printed.
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                startActivityForResult(
                    Intent.createChooser(
                        intent,
                        getString(R.string.settings_choose_dir)
                    ), 9999
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // setupBilling runs on every start with billingListener. Its initialization callback shows
        // the restore row and starts a restore.
        setupBilling(activity, billingListener)
    }

    /**
     * Moves the top-level entries of oldPath into the currently stored path on a background
     * thread. Before the move it shows a non-cancelable progress dialog. Afterwards it passes both
     * folders to scanMediaDir and posts RestartActivityRunnable after 2500 ms.
     */
    inner class MoveFilesTask(val oldPath: String) : CoroutineAsyncTask<Void?, Void?, Void?>() {
        override fun onPreExecute() {
            val message = MyApplication.instance.context!!.getString(R.string.move_files)
            try {
                progressDialog = Dialog(activity)
                progressDialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                // Hide the system bars while the dialog is shown
                progressDialog!!.window!!.decorView.systemUiVisibility = 5894
                progressDialog!!.setContentView(R.layout.dialog_progress_loading)
                progressDialog!!.setCancelable(false)
                (progressDialog!!.findViewById<View>(R.id.textViewProgress) as AppCompatTextView).text = message
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                // Showing is kept apart from building, so an error while building the dialog is
                // printed and whatever was built is still shown if it is not already showing.
                if (progressDialog != null) {
                    if (!progressDialog!!.isShowing) {
                        progressDialog!!.show()
                        progressDialog!!.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun doInBackground(vararg params: Void?): Void? {
            try {
                // Only the direct children of oldPath are gathered. If the folder is missing or
                // unreadable, listFiles returns null, the list stays empty and nothing is moved.
                val root = File(oldPath)
                val list: MutableList<File> = ArrayList()
                if (root.listFiles() != null) {
                    val files = root.listFiles()
                    if (files != null && files.isNotEmpty()) {
                        for (f in root.listFiles()!!) {
                            if (f != null && f.exists()) {
                                list.add(f)
                            }
                        }
                    }

                }

                // Sorting uses the natural order of File, which compares the path names.
                Collections.sort(list, naturalOrder())

                // Walks the sorted list from last to first, so files move in the reverse of
                // their path order.
                var i = list.size - 1
                while (i >= 0) {
                    if (list[i].parentFile != null) {
                        if (list[i].parentFile!!.exists()) {
                            // The target is read from storage on each pass. It is the new folder
                            // that onActivityResult wrote before starting this task.
                            TemplateFiles.moveFile(
                                list[i].absolutePath, storeUserData.readString(
                                    Constants.KEY_STORAGE_PATH
                                )!!
                            )
                        }
                    }
                    i--
                }
                // A fixed one-second pause after the moves, before onPostExecute runs.
                Thread.sleep(1000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(result: Void?) {
            try {
                // The old and new folders are both passed to scanMediaDir once the moves finish.
                // Then RestartActivityRunnable, bound to this activity, is posted to run 2.5
                // seconds later.
                TemplateFiles.scanMediaDir(activity, File(oldPath))
                TemplateFiles.scanMediaDir(
                    activity, File(
                        storeUserData.readString(
                            Constants.KEY_STORAGE_PATH
                        )!!
                    )
                )
                val handler = Handler()
                handler.postDelayed(RestartActivityRunnable(this@SettingsActivity), 2500)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
