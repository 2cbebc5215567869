/*
 * Collects a feedback or suggestion message plus up to three screenshots and hands them to a mail
 * app as one ACTION_SEND_MULTIPLE intent. Tapping an image card goes through
 * requestGalleryPermission and then openGallery. The picker result comes back to onActivityResult
 * under that card's request code (101–103), which stores the file path in the matching slot and
 * previews it with Glide. The same code doubles as the permission request code, so
 * onRequestPermissionsResult reopens the picker for the same slot. On submit, onClick turns the
 * stored paths into FileProvider URIs and appends a device and purchase report to the message
 * before launching the mail chooser.
 */
package com.drabelix.card.maker.free.greetings.main

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.LabeledIntent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.drabelix.card.maker.free.greetings.R
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.activity_feedback.*
import unnamed.AppUtils
import unnamed.BillingActivity
import unnamed.Constants
import unnamed.getPathFromUri

class FeedbackActivity : BillingActivity(), View.OnClickListener {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private var rbFeedback: RadioButton? = null
    private var rbSuggestion: RadioButton? = null
    private var cardSubmit: CardView? = null
    private var cardImg1: CardView? = null
    private var cardImg2: CardView? = null
    private var cardImg3: CardView? = null
    /**
     * A null path means the slot has no screenshot; onActivityResult fills it and onClick skips
     * null slots when building attachments.
     */
    private var imagePath1: String? = null
    private var imagePath2: String? = null
    private var imagePath3: String? = null
    private var imageView1: ImageView? = null
    private var imageView2: ImageView? = null
    private var imageView3: ImageView? = null

    /**
     * Each code ties an image card to its slot through both the permission request and the picker
     * result; in onActivityResult any code other than 101 or 102 lands in slot 3.
     */
    private val requestCode1 = 101
    private val requestCode2 = 102
    private val requestCode3 = 103

    /**
     * Starts true, so the subject says feedback until the suggestion radio is checked.
     */
    private var isFeedback = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        setSupportActionBar(toolbar_feedback)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar_feedback.title = ""
        toolbar_feedback.subtitle = ""
        supportActionBar!!.title = ""
        supportActionBar!!.subtitle = ""

        rbFeedback = findViewById(R.id.rbFeedBack)
        rbSuggestion = findViewById(R.id.rbSuggestion)

        cardSubmit = findViewById(R.id.cardSubmit)

        cardImg1 = findViewById(R.id.cardImg1)
        cardImg2 = findViewById(R.id.cardImg2)
        cardImg3 = findViewById(R.id.cardImg3)

        imageView1 = findViewById(R.id.imgSS1)
        imageView2 = findViewById(R.id.imgSS2)
        imageView3 = findViewById(R.id.imgSS3)

        // The feedback radio is tinted darker (#353535) than the suggestion radio (#979797); the
        // tints stay fixed afterwards and only the typeface follows the checked state.
        setRadioTintColor("#353535", rbFeedback)
        setRadioTintColor("#979797", rbSuggestion)

        // Both listeners write isFeedback, and they agree: unchecking feedback gives false and
        // checking suggestion gives false too, so the order in which they fire does not matter.
        rbFeedback!!.setOnCheckedChangeListener { _, isChecked ->
            isFeedback = isChecked
            if (isFeedback)
                rbFeedback!!.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD)
            else
                rbFeedback!!.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
        }

        rbSuggestion!!.setOnCheckedChangeListener { _, isChecked ->
            isFeedback = !isChecked
            if (isChecked)
                rbSuggestion!!.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD)
            else
                rbSuggestion!!.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
        }

        cardSubmit!!.setOnClickListener(this)
        cardImg1!!.setOnClickListener(this)
        cardImg2!!.setOnClickListener(this)
        cardImg3!!.setOnClickListener(this)
    }

    /**
     * Both state entries carry the same colour, so the button tint is strColor whichever entry
     * matches; Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    private fun setRadioTintColor(strColor: String, radioButton: RadioButton?) {
        val colorStateList = ColorStateList(
            arrayOf( // Create a new array of states
                intArrayOf(-android.R.attr.textColorSecondary),
                intArrayOf(android.R.attr.colorAccent)
            ),
            intArrayOf(
                Color.parseColor(strColor),
                Color.parseColor(strColor)
            )
        )
        radioButton!!.buttonTintList = colorStateList
    }

    /**
     * Opens the picker at once when the permission is held; otherwise, on API 23 and up, it shows
     * a rationale dialog when the system asks for one and else requests the permission directly.
     * In both cases it passes actionCode, so onRequestPermissionsResult can reopen the picker for
     * the same slot.
     */
    private fun requestGalleryPermission(actionCode: Int) {
        val readExternalPermission =
            ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (readExternalPermission == PackageManager.PERMISSION_GRANTED) {
            openGallery(actionCode)
        } else {
            // Below API 23 there is no runtime prompt, so the picker is opened without asking.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                openGallery(actionCode)
            }
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // shouldShowRequestPermissionRationale is true after an earlier denial; the
                    // user then sees an explanation first, and Cancel just closes it without
                    // requesting.
                    if (activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        val alertBuilder = AlertDialog.Builder(activity)
                        alertBuilder.setTitle(getString(R.string.need_permission))
                        alertBuilder.setMessage(getString(R.string.require_permission))
                        // Granting from the dialog only sends the request; the picker opens later
                        // from onRequestPermissionsResult.
                        alertBuilder.setPositiveButton(
                            getString(R.string.label_grant)
                        ) { _, _ ->
                            ActivityCompat.requestPermissions(
                                activity,
                                arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                actionCode
                            )
                        }
                        alertBuilder.setNegativeButton(
                            getString(R.string.label_cancel)
                        ) { dialog, which -> dialog.dismiss() }
                        val alert = alertBuilder.create()
                        alert.show()
                    } else {
                        ActivityCompat.requestPermissions(
                            activity,
                            arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            actionCode
                        )
                    }
                } else {
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        actionCode
                    )
                }
            } else {
                openGallery(actionCode)
            }
        }
    }

    /**
     * code is the slot's request code and comes back unchanged in onActivityResult. If no app
     * handles ACTION_OPEN_DOCUMENT, startActivityForResult throws and an ACTION_VIEW intent on the
     * same media URI is tried. If that also fails, a snackbar says no gallery app was found.
     */
    private fun openGallery(code: Int) {
        try {
            val i = Intent()
            i.setDataAndType(Uri.parse("content://media/external/images/media"), "image/*")
            i.action = Intent.ACTION_OPEN_DOCUMENT
            i.addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION
                        or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
            )
            startActivityForResult(i, code)
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                // Fall back to ACTION_VIEW if no app handles ACTION_OPEN_DOCUMENT
                val gintent = Intent()
                gintent.action = Intent.ACTION_VIEW
                gintent.setDataAndType(Uri.parse("content://media/external/images/media"), "image/*")
                gintent.addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                            or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                )
                startActivityForResult(gintent, code)
            } catch (ex: Exception) {
                AppUtils.showSnackbar(cardSubmit!!, getString(R.string.no_gallery_app), Snackbar.LENGTH_LONG)
            }
        }
    }

    /**
     * Cancelled picks or a null intent leave every slot as it was. A result for code 101 fills
     * slot 1, 102 fills slot 2 and any other code fills slot 3; picking again for a slot
     * overwrites its path and preview.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (intent != null && resultCode == Activity.RESULT_OK) {
            try {
                val selectedImageUri = intent.data
                if (selectedImageUri != null) {
                    // A null path throws here, and the catch below logs it, so the slot keeps its
                    // previous value.
                    val imagePath = getPathFromUri(activity, selectedImageUri)!!
                    if (requestCode == requestCode1) {
                        imagePath1 = imagePath
                        Glide.with(this)
                            .asDrawable()
                            .load(imagePath)
                            .into(imageView1!!)
                    } else if (requestCode == requestCode2) {
                        imagePath2 = imagePath
                        Glide.with(this)
                            .asDrawable()
                            .load(imagePath)
                            .into(imageView2!!)
                    } else {
                        imagePath3 = imagePath
                        Glide.with(this)
                            .asDrawable()
                            .load(imagePath)
                            .into(imageView3!!)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Image cards start the pick flow for their slot; the submit card builds and sends the email.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.cardSubmit -> {
                // Whitespace-only text counts as empty, so "   " shows the snackbar and sends
                // nothing.
                if (edtMessage.text.toString().trim().isEmpty()) {
                    AppUtils.showSnackbar(cardSubmit!!, getString(R.string.edit_box_empty), Snackbar.LENGTH_LONG)
                } else {
                    // Attachments follow slot order and skip empty slots: with slots 1 and 3
                    // filled, the list holds two URIs, slot 1 first.
                    val uris = ArrayList<Uri>()
                    if (imagePath1 != null)
                        // getUriForFile throws IllegalArgumentException for a file outside the
                        // paths configured for this provider authority.
                        uris.add(
                            FileProvider.getUriForFile(
                                activity,
                                "com.drabelix.card.maker.free.greetings" + ".provider",
                                File(imagePath1!!)
                            )
                        )
                    if (imagePath2 != null)
                        uris.add(
                            FileProvider.getUriForFile(
                                activity,
                                "com.drabelix.card.maker.free.greetings" + ".provider",
                                File(imagePath2!!)
                            )
                        )
                    if (imagePath3 != null)
                        uris.add(
                            FileProvider.getUriForFile(
                                activity,
                                "com.drabelix.card.maker.free.greetings" + ".provider",
                                File(imagePath3!!)
                            )
                        )

                    val context = activity
                    // The recipient address comes from stored user data; the !! throws if none is
                    // stored.
                    val storeUserData = storeUserData.readString(Constants.FEEDBACK_EMAIL)!!
                    val strType =
                        if (isFeedback) getString(R.string.feedback) else getString(R.string.feedback_issue)
                    val strMsg = edtMessage.text.toString().trim()

                    // Setting Gmail's package pins the first attempt to that app, so the chooser
                    // built from this intent offers only it.
                    val intent = Intent(Intent.ACTION_SEND_MULTIPLE)

                    intent.type = "text/plain"
                    intent.setPackage("com.google.android.gm")
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf<String>(storeUserData))
                    intent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        context.getString(R.string.app_full_name) + "(" + strType + ")"
                    )
                    // Only the time of day is recorded, in 24-hour form followed by a marker, e.g.
                    // "14:05:09 PM".
                    val sdf = SimpleDateFormat("HH:mm:ss a", Locale.getDefault())
                    val currentDateTimeString = sdf.format(Date())
                    // Get the Screen resolution
                    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val display = wm.defaultDisplay
                    val metrics = DisplayMetrics()
                    display.getMetrics(metrics)
                    val width = metrics.widthPixels
                    val height = metrics.heightPixels
                    // get the Memory Info
                    val mi = ActivityManager.MemoryInfo()
                    val activityManager =
                        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    activityManager.getMemoryInfo(mi)
                    val availableMegs = mi.availMem / 1048576L
                    // The user's text comes first, then the device report below the marker line.
                    var strMessage: String = strMsg + "\n\n"
                    strMessage += "======Do not delete this======\n"
                    strMessage += "App " + "name: " + context.getString(R.string.app_name) + '\n'
                    strMessage += "Package name: com.drabelix.card.maker.free.greetings\n"
                    strMessage += "App Version : 2.2.0\n"
                    strMessage += "Brand : " + Build.BRAND + '\n'
                    strMessage += "Manufacturer : " + Build.MANUFACTURER + '\n'
                    strMessage += "Model : " + Build.MODEL + '\n'
                    strMessage += "Android Version : " + Build.VERSION.RELEASE + '\n'
                    strMessage += "SDK : " + Build.VERSION.SDK_INT + '\n'
                    // availMem is raw bytes, e.g. 1610612736 for 1.5 GB.
                    strMessage += "Free Memory : " + mi.availMem + '\n'
                    // Pixels of the default display, width then height, e.g. "1080*2340".
                    strMessage += "Screen Resolution : " + width + "*" + height + "\n"
                    // The preferences file name is the package name with dots replaced by
                    // underscores, giving "com_drabelix_card_maker_free_greetings". A missing or
                    // unrecognized PREMIUM_SKUID shows as "None".
                    strMessage += "Purchase : " + (context.getSharedPreferences(
                        context.packageName.replace(
                            ("\\.").toRegex(),
                            "_"
                        ).toLowerCase(), 0
                    )!!.getString(
                        "PREMIUM_SKUID",
                        ""
                    )
                        .let {
                            when (it) {
                                Constants.WEEK -> "Week"
                                Constants.MONTH -> "Month"
                                Constants.YEAR -> "Year"
                                Constants.SALE_WEEK -> "Sale Week"
                                Constants.SALE_MONTH -> "Sale Month"
                                Constants.SALE_YEAR -> "Sale Year"
                                else -> "None"
                            }
                        }) + '\n'
                    strMessage += "Time : $currentDateTimeString\n"
                    intent.putExtra(Intent.EXTRA_TEXT, strMessage)
                    // EXTRA_STREAM is added only when at least one slot is filled; the read flag
                    // lets the receiving app open the FileProvider URIs.
                    if (uris.size > 0)
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    try {
                        context.startActivity(Intent.createChooser(intent, context.getString(R.string.email_title)))
                    } catch (ex: android.content.ActivityNotFoundException) {
                        val packM = context.packageManager
                        val iGen = Intent(Intent.ACTION_SEND)

                        iGen.type = "text/plain"
                        val resInfo = packM.queryIntentActivities(iGen, 0)
                        val intentList = ArrayList<LabeledIntent>()
                        val chooser = Intent.createChooser(
                            intent,
                            context.getString(R.string.email_title)
                        )
                        for (index in 0 until resInfo.size step 1) {
                            val ri = resInfo[index]
                            val packageName = ri.activityInfo.packageName
                            if (packageName.contains("android.email")) {
                                intent.setPackage(packageName)
                            } else if (packageName.contains("android.gm")) {
                                val iM2 = Intent()
                                iM2.setComponent(
                                    ComponentName(
                                        packageName,
                                        ri.activityInfo.name
                                    )
                                )
                                iM2.action = Intent.ACTION_SEND_MULTIPLE
                                iM2.type = "text/plain"
                                iM2.putExtra(Intent.EXTRA_EMAIL, arrayOf(storeUserData))
                                // This copy's subject uses app_name, not app_full_name as in the
                                // first attempt.
                                iM2.putExtra(
                                    Intent.EXTRA_SUBJECT,
                                    context.getString(R.string.app_name) + "(" + strType + ")"
                                )
                                iM2.putExtra(Intent.EXTRA_TEXT, strMessage)

                                if (uris.size > 0)
                                    iM2.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                                iM2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                iM2.component = ComponentName(
                                    packageName,
                                    ri.activityInfo.name
                                )
                                intentList.add(
                                    LabeledIntent(
                                        iM2,
                                        packageName,
                                        ri.loadLabel(packM),
                                        ri.icon
                                    )
                                )
                            }
                        }

                        val extraIntents =
                            intentList.toTypedArray<LabeledIntent>()
                        // The labelled intents are offered beside the chooser's own targets for
                        // the original intent.
                        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents)
                        context.startActivity(chooser)
                    }
                }
            }
            R.id.cardImg1 -> requestGalleryPermission(requestCode1)
            R.id.cardImg2 -> requestGalleryPermission(requestCode2)
            R.id.cardImg3 -> requestGalleryPermission(requestCode3)
        }
    }

    /**
     * Reopens the picker whenever the permission is now held, using requestCode, which is the slot
     * code passed by requestGalleryPermission; a denial does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val readExternalPermission =
            ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (readExternalPermission == PackageManager.PERMISSION_GRANTED) {
            openGallery(requestCode)
        }
    }

    /**
     * Billing results are ignored on this screen.
     */
    override fun onResult(billingResult: Boolean) {
    }

    /**
     * Up navigation goes back, and the result of super is still returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
