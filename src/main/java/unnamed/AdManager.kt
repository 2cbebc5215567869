/*
 * Requests, holds and shows Facebook Audience Network interstitial, rewarded video and native ads
 * for one Context, and passes their outcomes to the app's own InterstitialListener and
 * RewardedListener. Every load and show first returns when MyApplication's isStoredFlagSet is
 * true. Every load also returns when ConnectivityManager reports no connected active network.
 * Callers set interstitialListener or rewardedListener before a load or show so the SDK callbacks
 * have someone to notify. After an interstitial dismissal or error, a rewarded close, or a native
 * error, a delayed task that holds this manager and the ad id is posted. Native ads are inflated
 * into a container the caller supplies, and an AD_NETWORK preference value of 2 sends failures to
 * AdMob paths.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * One instance keeps at most one interstitial and one rewarded object in its fields at a time.
 * Native ads are created on each call and are kept only by their listener's closure.
 */
class AdManager(val context: Context) {

    /**
     * Read for the AD_NETWORK integer. With the value 2, the native and interstitial paths fall
     * back to AdMob. showRewardedVideo with a listener also treats the value 0 differently.
     */
    val prefs = PreferenceHelper(context)

    /**
     * Checked by showInterstitial together with isAdLoaded. While it is true, showInterstitial
     * falls back or reports onError instead of showing. Every interstitial callback in
     * loadInterstitial resets it to false.
     */
    var interstitialLoading = false
    /**
     * Checked by the no-argument showRewardedVideo. The rewarded error, load and close callbacks
     * reset it to false.
     */
    var rewardedLoading = false
    /**
     * Set to true when a native ad arrives and to false on a native error. It is not consulted
     * before a new native request starts.
     */
    var nativeLoaded = false

    /**
     * The current interstitial. loadInterstitial replaces it on each call, and reloadInterstitial
     * destroys it and sets it to null before the next request.
     */
    var interstitialAd: InterstitialAd? = null
    var rewardedAd: RewardedVideoAd? = null

    /**
     * Gets the interstitial outcomes. It is set to null after onDismissed or onError, so a
     * listener set for one show is not told about later ones and must be set again.
     */
    var interstitialListener: InterstitialListener? = null
    /**
     * Unlike the interstitial listener, nothing here clears it. showRewardedVideo with a listener
     * overwrites it just before showing.
     */
    var rewardedListener: RewardedListener? = null

    /**
     * The SDK's load, display, dismiss and error callbacks are forwarded through these methods.
     * Clicks and impressions are not forwarded.
     */
    interface InterstitialListener {
        fun onLoaded()
        fun onDismissed()
        fun onDisplayed()
        fun onError()
    }

    /**
     * onRewarded fires when the video completes and onClosed when it closes, so both can come from
     * one show. onError also covers a failed request setup and a show refused because nothing is
     * loaded.
     */
    interface RewardedListener {
        fun onLoaded()
        fun onError()
        fun onClosed()
        fun onRewarded()
    }

    init {
        try {
            val info = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )

            for (signature in info.signatures ?: arrayOf()) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
            }
        } catch (e1: PackageManager.NameNotFoundException) {
            e1.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
    }

    /**
     * Acts only when an interstitial already exists. With none, whether never loaded or already
     * dropped, nothing is requested, so the first load must go through loadInterstitial.
     */
    fun reloadInterstitial(facebookAdId : String){
        try {
            if (MyApplication.getInstance().isStoredFlagSet) return
            val currentInterstitial = interstitialAd
            if (currentInterstitial != null){
                // Destroying the old object before setting the field to null releases it before
                // loadInterstitial creates a fresh InterstitialAd.
                currentInterstitial.destroy()
                interstitialAd = null
                loadInterstitial(facebookAdId)
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Follows the same pattern as reloadInterstitial: nothing happens unless a rewarded object
     * already exists.
     */
    fun reloadRewardedVideo(facebookAdId: String){
        try {
            if (MyApplication.getInstance().isStoredFlagSet) return
            val currentRewardedAd = rewardedAd
            if (currentRewardedAd != null) {
                currentRewardedAd.destroy()
                rewardedAd = null
                loadRewardedVideo(facebookAdId)
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Creates a new InterstitialAd for facebookAdId and requests it. showInterstitial later reads
     * readiness from interstitialAd.isAdLoaded. Callbacks go to whichever interstitialListener is
     * set at the moment they fire.
     */
    fun loadInterstitial(facebookAdId: String) {
        try{
            if (MyApplication.getInstance().isStoredFlagSet) return
            // A failing getSystemService call or cast counts as offline instead of ending the
            // method with an exception.
            var isOnline : Boolean = try {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
            } catch (e: Exception) {
                false
            }
            if (!isOnline) return

            // The field is replaced at once, so a show that comes before onAdLoaded sees
            // isAdLoaded as false and falls back.
            interstitialAd = InterstitialAd(context, facebookAdId)

            val adListener: InterstitialAdListener = object : InterstitialAdListener {
                override fun onAdLoaded(ad: Ad) {
                    interstitialLoading = false

                    interstitialListener?.onLoaded()
                }

                override fun onAdClicked(ad: Ad) {
                }

                override fun onLoggingImpression(ad: Ad) {
                }

                override fun onInterstitialDisplayed(ad: Ad) {
                    interstitialLoading = false

                    interstitialListener?.onDisplayed()
                }

                override fun onInterstitialDismissed(ad: Ad) {
                    interstitialLoading = false

                    interstitialListener?.onDismissed()
                    interstitialListener = null

                    // Handler() binds to the looper of the thread delivering this callback. The
                    // posted ReloadInterstitialTask gets this manager and the same ad id after 10
                    // 000 ms.
                    Handler().postDelayed(
                        ReloadInterstitialTask(this@AdManager, facebookAdId),
                        10000L
                    )
                }

                override fun onError(ad: Ad, adError: AdError) {
                    interstitialLoading = false

                    // let runs only when a listener is set, so the listener is cleared only in
                    // that case. The retry below is posted either way.
                    interstitialListener?.let {
                        it.onError()
                        interstitialListener = null
                    }
                    // After an error the delay is 40 000 ms, four times the 10 000 ms used after a
                    // dismissal.
                    Handler().postDelayed(ReloadInterstitialTask(this@AdManager, facebookAdId), 40000L)
                }
            }

            // Request an ad
            interstitialAd!!.loadAd(interstitialAd!!.buildLoadAdConfig().withAdListener(adListener).build())

        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Mirrors loadInterstitial. Unlike it, an exception while setting up the request is also
     * reported through onError.
     */
    fun loadRewardedVideo(facebookAdId: String) {
        try{
            if (MyApplication.getInstance().isStoredFlagSet) return
            var isOnline : Boolean = try {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
            } catch (e: Exception) {
                false
            }
            if (!isOnline) return

            // The field is replaced here. reloadRewardedVideo is the path that destroys the
            // previous object before this point.
            rewardedAd = RewardedVideoAd(context, facebookAdId)

            val rewardedVideoAdListener: RewardedVideoAdListener = object : RewardedVideoAdListener {
                // Unlike the interstitial error path, no retry is posted and rewardedListener is
                // kept.
                override fun onError(ad: Ad, error: AdError) {
                    rewardedLoading = false

                    rewardedListener?.onError()
                }

                override fun onAdLoaded(ad: Ad) {
                    rewardedLoading = false

                    rewardedListener?.onLoaded()
                }

                override fun onAdClicked(ad: Ad) {
                }

                override fun onLoggingImpression(ad: Ad) {
                }

                // Completion leaves rewardedLoading unchanged; only the close callback resets it.
                override fun onRewardedVideoCompleted() {
                    rewardedListener?.onRewarded()
                }

                override fun onRewardedVideoClosed() {
                    rewardedLoading = false

                    rewardedListener?.onClosed()

                    // Posts ReloadRewardedAfterCloseTask with this manager and the ad id 10 000 ms
                    // after the close, on the looper of the thread delivering the callback.
                    Handler().postDelayed(ReloadRewardedAfterCloseTask(this@AdManager, facebookAdId), 10000L)
                }
            }

            // Request an ad
            rewardedAd!!.loadAd(
                rewardedAd!!.buildLoadAdConfig().withAdListener(rewardedVideoAdListener).build()
            )

        }catch (e : Exception){
            e.printStackTrace()
            rewardedListener?.onError()
        }
    }

    /**
     * Returns false both when no rewarded object exists and when one exists but the SDK has not
     * finished loading it.
     */
    fun isRewardedLoaded(): Boolean {
        return rewardedAd?.isAdLoaded ?: false
    }

    /**
     * Runs the same isStoredFlagSet and connectivity checks that loadNativeAd repeats itself. The
     * result is the same as calling loadNativeAd directly, except that the ids here are non-null.
     */
    fun loadNativeAdIfOnline(layoutAdContainer: ViewGroup?, shimmer: View?, facebookAdId: String, admobAdId: String) {
        try {
            if (MyApplication.getInstance().isStoredFlagSet) return
            var isOnline : Boolean = try {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
            } catch (e: Exception) {
                false
            }
            if (!isOnline) return

            loadNativeAd(layoutAdContainer, shimmer, facebookAdId, admobAdId)
        }catch (e : Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each call creates a fresh NativeAd. On success the ad is shown in layoutAdContainer and
     * shimmer is made visible. On error an AdMob retry (with AD_NETWORK 2) and an AdLoadRunnable
     * are posted.
     */
    fun loadNativeAd(layoutAdContainer: ViewGroup?, shimmer: View?, facebookAdId: String?, admobAdId: String?) {
        try {
            if (MyApplication.getInstance().isStoredFlagSet) return
            var isOnline : Boolean = try {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
            } catch (e: Exception) {
                false
            }
            if (!isOnline) return

            val nativeAd = NativeAd(context, facebookAdId)

            val nativeAdListener: NativeAdListener = object : NativeAdListener {
                override fun onMediaDownloaded(ad: Ad) {
                }

                override fun onError(ad: Ad, adError: AdError) {
                    try {
                        nativeLoaded = false

                        // The AdMob retry needs a container to fill. With a null container, only
                        // the later AdLoadRunnable is posted.
                        if (layoutAdContainer != null
                            && prefs.readInt(AppConstants.AD_NETWORK) == 2) {
                            val handler = Handler(Looper.getMainLooper())
                            // Posted on the main looper after 120 ms, with the same container,
                            // shimmer and AdMob id.
                            handler.postDelayed(RetryNativeAdTask(layoutAdContainer, shimmer, admobAdId), 120)
                        }

                        // Posted 40 000 ms later whatever AD_NETWORK holds. It gets both ids but
                        // not the container.
                        Handler().postDelayed(AdLoadRunnable(this@AdManager, facebookAdId, admobAdId), 40000L)
                    }catch (e : Exception){
                        e.printStackTrace()
                    }
                }

                override fun onAdLoaded(ad: Ad) {
                    nativeLoaded = true

                    val ad1 = nativeAd
                    val s = admobAdId
                    try {
                        // Checked again when the ad arrives, so a flag set while the request was
                        // pending stops the ad from being displayed.
                        if (MyApplication.getInstance().isStoredFlagSet) return
                        // With no container, the ad is loaded and nativeLoaded is true, but
                        // nothing is displayed.
                        if (layoutAdContainer == null) return
                        if (!nativeLoaded) {
                            nativeLoaded = false
                            if (prefs.readInt(AppConstants.AD_NETWORK) == 2) {
                                Handler(Looper.getMainLooper()).postDelayed(RetryNativeAdTask(layoutAdContainer, shimmer, s), 120)
                            }
                            return
                        }

                        // Inflate Native Ad into Container
                        val adView = LayoutInflater.from(context).inflate(R.layout.layout_native_ad, null)

                        // Only ConstraintLayout, RelativeLayout and CardView containers receive
                        // the inflated view. For any other ViewGroup, adView stays detached while
                        // it is still filled and registered below.
                        val t1 = (layoutAdContainer is ConstraintLayout)
                        val t2 = (layoutAdContainer is RelativeLayout)
                        val t3 = (layoutAdContainer is CardView)

                        if (t1){
                            (layoutAdContainer as ConstraintLayout).addView(adView)
                        }else if (t2){
                            (layoutAdContainer as RelativeLayout).addView(adView)
                        }else if (t3){
                            (layoutAdContainer as CardView).addView(adView)
                        }

                        // Clears any earlier view registration on this NativeAd before
                        // registerViewForInteraction binds it to the new views.
                        ad1.unregisterView()

                        // Setting the Text
                        adView.findViewById<AppCompatTextView>(ViewIds.native_ad_title).text = ad1.advertiserName
                        adView.findViewById<AppCompatTextView>(ViewIds.native_ad_social_context).text = ad1.adSocialContext
                        adView.findViewById<AppCompatButton>(ViewIds.native_ad_call_to_action).text = ad1.adCallToAction

                        // Hide the Call to Action if the Ad does not have it
                        if (ad1.hasCallToAction()) {
                            adView.findViewById<AppCompatButton>(ViewIds.native_ad_call_to_action).visibility =
                                View.VISIBLE
                        } else {
                            // INVISIBLE rather than GONE keeps the button's space, so the rest of
                            // the layout does not shift.
                            adView.findViewById<AppCompatButton>(ViewIds.native_ad_call_to_action).visibility =
                                View.INVISIBLE
                        }

                        adView.findViewById<TextView>(ViewIds.sponsored_label).text = ad1.sponsoredTranslation

                        // Create a native ad options view
                        val adOptionsView = AdOptionsView(
                            context,
                            ad1,
                            adView.findViewById<NativeAdLayout>(ViewIds.layout_ad_native)
                        )
                        // The AdOptionsView is tied to the NativeAdLayout inside adView and placed
                        // in the ad-choices container.
                        adView.findViewById<LinearLayout>(ViewIds.ad_choices_container).addView(adOptionsView)

                        // Registering for Ad Interactions
                        val clickableViews: MutableList<View> = ArrayList()
                        // The icon, title and call-to-action button become the clickable views.
                        // The media view and the outer container are passed separately to
                        // registerViewForInteraction.
                        clickableViews.add(adView.findViewById<MediaView>(ViewIds.native_ad_icon))
                        clickableViews.add(adView.findViewById<AppCompatTextView>(ViewIds.native_ad_title))
                        clickableViews.add(adView.findViewById<AppCompatButton>(ViewIds.native_ad_call_to_action))

                        ad1.registerViewForInteraction(
                            adView.findViewById<RelativeLayout>(ViewIds.layoutFbNativeContainer),
                            adView.findViewById<MediaView>(ViewIds.native_ad_media),
                            adView.findViewById<MediaView>(ViewIds.native_ad_icon),
                            clickableViews
                        )

                        // Setting Native Add Layout Visibility to Visible
                        adView.findViewById<CardView>(ViewIds.cardView_native).visibility = View.VISIBLE
                        // Making the container visible reveals the ad. The card and the inner
                        // container inside adView are also forced to visible.
                        layoutAdContainer.visibility = View.VISIBLE
                        shimmer?.visibility = View.VISIBLE
                        adView.findViewById<RelativeLayout>(ViewIds.layoutFbNativeContainer).visibility = View.VISIBLE
                    }catch (e : Exception){
                        e.printStackTrace()
                    }
                }

                override fun onAdClicked(ad: Ad) {
                }

                override fun onLoggingImpression(ad: Ad) {
                }
            }

            // Request an ad
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build())

        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * When the interstitial is still loading or not ready: with AD_NETWORK 2 the AdMob
     * interstitial is shown instead; otherwise the listener gets onError.
     */
    fun showInterstitial(activity: Activity, facebookAdId: String, admobAdId: String) {
        try{
            if (MyApplication.getInstance().isStoredFlagSet) return
            // isAdLoaded != true covers both a null interstitialAd and one that is still loading.
            if (interstitialLoading || interstitialAd?.isAdLoaded != true) {
                if (prefs.readInt(AppConstants.AD_NETWORK) == 2) {
                    MyApplication.getInstance().admobUtils.showInterstitial(activity, admobAdId)
                } else interstitialListener?.onError()
                return
            }

            // The !! holds because the check above returned when interstitialAd was null.
            interstitialAd!!.show()

        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * A locked template's video by AD_NETWORK: with 0 and 2 a loaded one is shown with [listener]
     * and true returned; with none loaded the next is requested, and 0 runs [wait] while 2 goes on
     * to [admob], which every other type runs at once.
     */
    fun showRewardedVideo(listener: RewardedListener, facebookAdId: String, wait: () -> Unit, admob: () -> Unit): Boolean {
        // Read on every call, so a change to the preference applies to the next show.
        val adNetwork = prefs.readInt(AppConstants.AD_NETWORK)
        // With AD_NETWORK 1, admob() runs and false is returned without any Facebook request. With
        // 0 and no ad loaded, a request starts, wait() runs and false is returned.
        if (adNetwork != 0 && adNetwork != 2) {
            admob()
        } else if (isRewardedLoaded()) {
            // The listener is set before the show so that the SDK callbacks of this show reach it.
            rewardedListener = listener
            showRewardedVideo()
            // True is returned even if the inner show then exits on rewardedLoading or
            // isStoredFlagSet. The return value reflects only isRewardedLoaded.
            return true
        } else {
            loadRewardedVideo(facebookAdId)
            if (adNetwork == 0) wait() else admob()
        }
        return false
    }

    /**
     * Reports onError instead of showing when the rewarded ad is still loading or not loaded.
     */
    fun showRewardedVideo() {
        try{
            if (MyApplication.getInstance().isStoredFlagSet) return
            if (rewardedLoading || rewardedAd?.isAdLoaded != true) {
                rewardedListener?.onError()
                return
            }

            // The !! is backed by the isAdLoaded check above, which fails for a null rewardedAd.
            rewardedAd!!.show()
        }catch (e : Exception){
            e.printStackTrace()
        }
    }
}
