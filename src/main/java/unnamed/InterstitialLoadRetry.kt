package unnamed

/**
 * Requests the next AdMob interstitial: posted after a failed load, a dismissal or a failed show.
 */
class InterstitialLoadRetry(val manager: InterstitialAndRewardedAdManager, val admobAdId: String) : Runnable {
    override fun run() {
        manager.loadInterstitial(admobAdId)
    }
}
