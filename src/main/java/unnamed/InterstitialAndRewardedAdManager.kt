/*
 * Loads and shows Google Mobile Ads interstitial and rewarded ads, and loads native ads into a
 * given container. Each full-screen kind keeps its loaded ad, a loaded flag and an optional
 * listener in fields; load callbacks fill or clear these, and the show methods install a
 * FullScreenContentCallback that clears the ad when it is dismissed or fails to show. After a
 * failed load, a dismissal or a failed show, a Handler posts a retry object ten seconds later with
 * the same ad unit id. One AdRequest is built lazily and reused for every load.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.drabelix.card.maker.free.greetings.base.MyApplication

class InterstitialAndRewardedAdManager(val context: Context) {

    /**
     * Backing field for adRequest; stays null until that getter first runs.
     */
    var mAdRequest: AdRequest? = null

    var interstitialAd: InterstitialAd? = null
    /**
     * Set true on load, and set false on a load failure or when a show starts.
     */
    var mInterstitialLoaded = false
    var interstitialCallback: InterstitialCallback? = null

    var rewardedAd: RewardedAd? = null
    var mRewardedLoaded = false
    var rewardedCallback: RewardedCallback? = null

    init {
        sanitizeTag(context.packageName)
    }
    
    /**
     * Also lowercases the result, so "My.App.Name" becomes "my_app_name"; toLowerCase uses the
     * default locale.
     */
    private fun sanitizeTag(tag: String) : String {
        val unSanitizedTag = tag
        // Replace dots with underscores
        return Regex("\\.").replace(unSanitizedTag, "_").toLowerCase()
    }
    
    /**
     * Builds the AdRequest on first access and returns that same instance afterwards, with no
     * locking.
     */
    val adRequest: AdRequest
        get() {
            if (mAdRequest == null) {
                mAdRequest = AdRequest.Builder()
                    .build()
            }
            return mAdRequest!!
        }
    
    /**
     * The outcome arrives asynchronously in the callback below, which updates interstitialAd and
     * mInterstitialLoaded before notifying interstitialCallback, so the listener already sees the
     * new state.
     */
    fun loadInterstitial(
        admobAdId: String
    ) {
        InterstitialAd.load(context, admobAdId, adRequest, object :
            InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
                mInterstitialLoaded = true
                interstitialCallback?.onAdLoaded()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                interstitialAd = null
                mInterstitialLoaded = false
                interstitialCallback?.onAdFailed()
                
                // Schedules InterstitialLoadRetry 10000 ms later with the same ad unit id; the
                // no-argument Handler uses the current thread's Looper.
                Handler().postDelayed(InterstitialLoadRetry(this@InterstitialAndRewardedAdManager, admobAdId), 10000L)
            }
        })
    }
    
    /**
     * Hands loaded ads to a NativeAdBinder built from this manager, the container and the view. It
     * returns early, with no callback, when the stored flag is set or no network is connected, and
     * it swallows any exception.
     */
    fun loadNativeAd(
        flAds: ViewGroup?,
        view: View?,
        admobAdId: String
    ) {
        try {
            if (MyApplication.getInstance().isStoredFlagSet) {
                return
            }
            
            // Skip loading when there is no active connection
            val boolNetwork = try {
                // Any exception while checking connectivity is treated as no connection.
                val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                @Suppress("DEPRECATION")
                connectivityManager.activeNetworkInfo?.isConnected ?: false
            } catch (e: Exception) {
                false
            }
            
            if (!boolNetwork) return
            
            val builder = AdLoader.Builder(context, admobAdId)
            val unifiedNativeAdListener = NativeAdBinder(this, flAds, view)
            
            builder.forNativeAd(unifiedNativeAdListener)
            
            val videoOptions = VideoOptions.Builder()
                .setStartMuted(true)
                .setCustomControlsRequested(false)
                .setClickToExpandRequested(false)
                .build()
            
            val adOptions = NativeAdOptions.Builder()
                .setRequestMultipleImages(true)
                .setVideoOptions(videoOptions)
                .setRequestCustomMuteThisAd(true)
                .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                .build()
            
            builder.withNativeAdOptions(adOptions)
            
            // AdLoadListener ignores load failures, so a failed native load is neither reported
            // nor retried.
            builder.withAdListener(AdLoadListener())
            
            val adLoader = builder.build()
            
            adLoader.loadAd(adRequest)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing while a rewarded ad is held, so repeated calls start no second load;
     * loadInterstitial has no such check.
     */
    fun loadRewarded(admobAdId: String) {
        if (rewardedAd == null) {
            RewardedAd.load(context, admobAdId, adRequest,
                object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(p0: RewardedAd) {
                        rewardedAd = p0
                        mRewardedLoaded = true
                        rewardedCallback?.onAdLoaded()
                    }

                    override fun onAdFailedToLoad(p0: LoadAdError) {
                        mRewardedLoaded = false
                        rewardedAd = null
                        rewardedCallback?.onAdFailed()
                        
                        // Same 10-second retry as for interstitials, using RewardedLoadRetry.
                        Handler().postDelayed(RewardedLoadRetry(this@InterstitialAndRewardedAdManager, admobAdId), 10000L)
                    }
                })
        }
    }
    
    /**
     * mInterstitialLoaded is cleared before showing, but interstitialAd is set to null only in the
     * callbacks.
     */
    fun showInterstitial(activity: Activity, admobAdId: String) {
        if (interstitialAd != null) {
            mInterstitialLoaded = false
            
            interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    interstitialAd = null
                    interstitialCallback?.onAdDismissed()
                    
                    // A dismissal notifies the listener and queues a reload in 10 s, so a later
                    // show normally finds a fresh ad.
                    Handler().postDelayed(InterstitialLoadRetry(this@InterstitialAndRewardedAdManager, admobAdId), 10000L)
                }

                override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                    interstitialAd = null
                    interstitialCallback?.onAdFailed()
                    
                    Handler().postDelayed(InterstitialLoadRetry(this@InterstitialAndRewardedAdManager, admobAdId), 10000L)
                }

                override fun onAdShowedFullScreenContent() {
                }
            }
            interstitialAd?.show(activity)
        } else {
            // None loaded: the caller goes on as after a failed show.
            interstitialCallback?.onAdFailed()
        }
    }

    /**
     * Unlike showInterstitial, this gives no callback when no ad is held.
     */
    fun showRewarded(activity: Activity, admobAdId: String) {
        if (rewardedAd != null) {
            mRewardedLoaded = false

            rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    rewardedAd = null
                    rewardedCallback?.onAdDismissed()
                    
                    Handler().postDelayed(RewardedLoadRetry(this@InterstitialAndRewardedAdManager, admobAdId), 10000L)
                }

                override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                    rewardedAd = null
                    rewardedCallback?.onAdFailed()
                    
                    Handler().postDelayed(RewardedLoadRetry(this@InterstitialAndRewardedAdManager, admobAdId), 10000L)
                }

                override fun onAdShowedFullScreenContent() {
                    
                }
            }

            // The reward is delivered to RewardEarnedListener, which is given this manager.
            rewardedAd?.show(activity, RewardEarnedListener(this))
        }
    }

    class AdLoadListener : AdListener() {
        override fun onAdFailedToLoad(p0: LoadAdError) {

        }
    }

    /**
     * Implemented by whoever sets interstitialCallback; onAdFailed is called both for load or show
     * failures and when showInterstitial finds no ad.
     */
    interface InterstitialCallback {
        fun onAdFailed()
        fun onAdLoaded()
        fun onAdDismissed()
    }

    /**
     * Set as rewardedCallback; onAdFailed covers both load and show failures.
     */
    interface RewardedCallback {
        fun onAdFailed()
        fun onAdLoaded()
        fun onAdDismissed()
        fun onAdShown()
    }
}
