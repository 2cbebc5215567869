/*
 * Displays a saved card image and its sharing options. The activity reads an image path and a card
 * type from its launching intent, then sizes the preview with a ConstraintSet. The rest of setup
 * waits for a one-shot global layout listener. That listener looks up the current template, may
 * enqueue a download request, loads the image with Glide, wires the buttons, updates save counters
 * in storeUserData, shows a snackbar, broadcasts ACTION_CARD_SAVED and loads a native ad. Back and
 * the home menu item go through finishWithBroadcast, while the toolbar's up button only finishes.
 */
package com.drabelix.card.maker.free.greetings.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.google.android.play.core.tasks.TaskExecutors
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.db.TemplateTable
import com.drabelix.card.maker.free.greetings.retrofit.RetrofitHelper
import com.reactiveandroid.query.Select
import kotlinx.android.synthetic.main.activity_save_card.*
import unnamed.AppConstants
import unnamed.BackToEditClickListener
import unnamed.BillingActivity
import unnamed.FrameUtils
import unnamed.MessageClickListener
import unnamed.ResponseBodyHandler
import unnamed.ReviewCompleteListener
import unnamed.ReviewFailureListener
import unnamed.ReviewInfoSuccessListener
import unnamed.ReviewPromptRunnable
import unnamed.ShareAllClickListener
import unnamed.SnackbarActionListener
import unnamed.SnackbarCallback
import unnamed.WhatsAppClickListener

/**
 * activity, storeUserData and manager are used below but not declared here, so they come from
 * BillingActivity.
 */
class SaveCardActivity : BillingActivity() {
    /**
     * Filled from the "image" extra in onCreate; an empty string is kept when the extra is
     * missing, and Glide then loads from that value.
     */
    var imagePath = ""
    /**
     * "P" selects the portrait preview layout; every other value, including an unexpected one,
     * gets the square layout.
     */
    private var cardType = "P"

    /**
     * Sends the drafts-refresh broadcast, clears FrameUtils state, sends the preview-refresh
     * broadcast, then finishes. An exception at any step skips the steps after it, including
     * finish().
     */
    private fun finishWithBroadcast() {
        try {
            var intent = Intent()
            intent.action = AppConstants.ACTION_REFRESH_DRAFTS
            sendBroadcast(intent)
            FrameUtils.reset()
            intent = Intent()
            intent.action = AppConstants.ACTION_REFRESH_PREVIEW
            sendBroadcast(intent)
            finish()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        finishWithBroadcast()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_save_card)
        setSupportActionBar(toolBarSaveCard)
        // The non-null assertion holds because setSupportActionBar was called on the line above.
        supportActionBar!!.setTitle("")
        supportActionBar!!.setSubtitle("")
        toolBarSaveCard.title = ""
        toolBarSaveCard.subtitle = ""

        try {
            var appContext: Context? = applicationContext
            // Falls back to the activity itself as the context when applicationContext is null, so
            // ReviewManagerFactory always gets a context.
            if(appContext == null)
                appContext = this
            manager = ReviewManagerFactory.create(appContext)
            // Each requestReviewFlow() call starts its own request. Success, failure and
            // completion listeners are attached to three separate tasks, and only the first two
            // run on the main-thread executor.
            val request: Task<ReviewInfo> = manager.requestReviewFlow()
            val executor = TaskExecutors.MAIN_THREAD
            request.addOnSuccessListener(executor, ReviewInfoSuccessListener)
            val flow = manager.requestReviewFlow()
            flow.addOnFailureListener(executor, ReviewFailureListener)
            manager.requestReviewFlow().addOnCompleteListener(ReviewCompleteListener(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // extras!! throws if the intent carries no extras at all; a missing key inside the extras
        // yields the default instead.
        imagePath = intent.extras!!.getString("image", "")
        cardType = intent.extras!!.getString("type", "P")

        // The guideline and ratio changes only take effect through applyTo on the same parent that
        // was cloned.
        ConstraintSet().apply {
            clone(layoutSavedParent)
            if (cardType == "P") {
                // Portrait keeps the preview between 11.1% and 88.9% of the parent width, i.e.
                // at most 77.8% wide, with a 1:1.4 ratio; it narrows where the height is short.
                setGuidelinePercent(guideLineImage1.id, 0.111111111f)
                setGuidelinePercent(guideLineImage2.id, 0.8888888889f)
                setDimensionRatio(layoutImagePreview.id, "1:1.4")
            } else {
                // Any type other than "P" gets a square preview spanning 3.6% to 96.4%, i.e. at most
                // 92.8% of the width.
                setGuidelinePercent(guideLineImage1.id, 0.0361111111f)
                setGuidelinePercent(guideLineImage2.id, 0.9638888889f)
                setDimensionRatio(layoutImagePreview.id, "1:1")
            }
            applyTo(layoutSavedParent)
        }

        // The listener removes itself on its first callback, so the body runs once, after the
        // preview has been laid out with the constraints applied above.
        layoutImagePreview.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                layoutImagePreview.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val templateName = FrameUtils.templateName
                var tableTemplate: TemplateTable? = null
                try {
                    // Any query failure leaves tableTemplate null, which skips the download
                    // request below without stopping the rest of setup.
                    tableTemplate = Select.from(TemplateTable::class.java).where("templateName=?", templateName).fetchSingle<TemplateTable>()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (tableTemplate != null) {
                    val helper = RetrofitHelper()
                    val serverId = tableTemplate.serverId
                    try {
                        // An empty serverId sends no request; for example, a serverId of "42"
                        // requests "downloads/42/zip_file".
                        if (!serverId.isEmpty()) {
                            val params = helper.buildParams()
                            val call = helper.getApi().fetchByPath("downloads/$serverId/zip_file", params)
                            helper.enqueueCall(call, ResponseBodyHandler())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                try {
                    // A thumbnail at 15% of the full size is shown first. With memory and disk
                    // caching both off, each load reads whatever file is currently at imagePath.
                    Glide.with(activity).load(imagePath)
                            .thumbnail(0.15f)
                            .apply(RequestOptions().dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.ic_ph_p))
                            .into(imageViewSaved)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                layoutBackToEdit.setOnClickListener(BackToEditClickListener(this@SaveCardActivity))
                try {
                    imageViewWA.setOnClickListener(WhatsAppClickListener(this@SaveCardActivity))
                    imageViewMessage.setOnClickListener(MessageClickListener(this@SaveCardActivity))
                    imageViewAll.setOnClickListener(ShareAllClickListener(this@SaveCardActivity))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    // Count saved cards and ask for a review on the 2nd, 6th and 10th save
                    var saveCardReviewCount = storeUserData.readInt(AppConstants.KEY_SAVE_CARD_COUNT)
                    // A negative stored count is clamped to 0 before the increment; for example, a
                    // stored -1 becomes 0, then 1.
                    if (saveCardReviewCount < 0) {
                        saveCardReviewCount = 0
                    }
                    saveCardReviewCount++
                    storeUserData.writeInt(AppConstants.KEY_SAVE_CARD_COUNT, saveCardReviewCount)

                    if (!storeUserData.readBoolean(AppConstants.KEY_RATING_DONE) &&
                            storeUserData.readInt(AppConstants.KEY_SAVE_CARD_COUNT) >= 8) {
                        storeUserData.writeBoolean(AppConstants.KEY_SHOW_RATING, true)
                    }
                    if (!storeUserData.readBoolean(AppConstants.KEY_REVIEW_GIVEN)
                            && (saveCardReviewCount == 2 || saveCardReviewCount == 6  || saveCardReviewCount == 10)) {
                        storeUserData.writeBoolean(AppConstants.KEY_REVIEW_DISMISSED, false)
                        storeUserData.writeBoolean(AppConstants.KEY_REVIEW_PENDING, true)
                        val intent = Intent()
                        intent.action = AppConstants.ACTION_REVIEW_PROMPT
                        sendBroadcast(intent)
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed(ReviewPromptRunnable(this@SaveCardActivity), 2500)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    val content = getString(R.string.label_story_saved)
                    val actionText = getString(R.string.label_view)
                    val actionListener = SnackbarActionListener(this@SaveCardActivity)
                    val snackbar = Snackbar.make(layoutCardSaved, content, Snackbar.LENGTH_LONG)
                    try {
                        val snackbarView = snackbar.view
                        snackbarView.setBackgroundResource(R.drawable.drawable_snackbar)
                        // The action and its yellow colour are only added when the label string is
                        // non-empty.
                        if (actionText.isNotEmpty()) {
                            snackbar.setActionTextColor(Color.YELLOW)
                            snackbar.setAction(actionText, actionListener)
                        }
                        ViewCompat.setOnApplyWindowInsetsListener(snackbarView, SnackbarCallback)
                        // setPadding takes pixels, so this padding does not scale with screen
                        // density.
                        snackbarView.findViewById<TextView>(R.id.snackbar_text).setPadding(32, 16, 32, 16)
                        snackbar.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Sent outside the try blocks, so it goes out even when loading, counting or the
                // snackbar failed earlier.
                var intent = Intent()
                intent.action = AppConstants.ACTION_CARD_SAVED
                sendBroadcast(intent)
                try {
                    // The banner card is hidden in both branches. When the flag is not set, the
                    // card view is handed to the ad loader along with layoutAdBanner.
                    if (MyApplication.getInstance().isStoredFlagSet) {
                        cardViewAdBanner.visibility = View.GONE
                    } else {
                        cardViewAdBanner.visibility = View.GONE
                        // Ad type 0 or 2 uses the Facebook loader, which is also given the AdMob
                        // id; every other value, including a missing one read as some other
                        // number, uses the AdMob loader.
                        if (storeUserData.readInt(AppConstants.KEY_NATIVE_AD_TYPE) == 0 || storeUserData.readInt(AppConstants.KEY_NATIVE_AD_TYPE) == 2) {
                            MyApplication.getInstance().facebookAdUtils.loadNativeAdIfOnline(
                                    layoutAdBanner!!,
                                    cardViewAdBanner,
                                    MyApplication.getInstance().context!!.getString(R.string.fb_native_save_ad),
                                    MyApplication.getInstance().context!!.getString(R.string.admob_native_id)
                            )
                        } else {
                            MyApplication.getInstance().admobUtils.loadNativeAd(
                                    layoutAdBanner!!,
                                    cardViewAdBanner,
                                    getString(R.string.admob_native_id)
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })


    }

    companion object {
        const val ZERO = 0
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_save_story, menu)
        return true
    }

    override fun onDestroy() {
        MyApplication.getInstance().forceGarbageCollection()
        super.onDestroy()
    }

    /**
     * Both branches still fall through to super.onOptionsItemSelected, whose result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_save_story_home -> {
                finishWithBroadcast()
            }
            android.R.id.home -> {
                // Ignore repeated taps within 600 ms
                var proceed = false
                // lastClickTime is shared through AppConstants, so a tap recorded anywhere else
                // also counts. For example, last click at 10,000 ms and now 10,450 ms gives 450 <
                // 600, so nothing happens.
                if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime >= 600L) {
                    AppConstants.lastClickTime = SystemClock.elapsedRealtime()
                    proceed = true
                }
                if(proceed)
                    finish()
            }
        }
        return super.onOptionsItemSelected(item)

    }

}
