package unnamed

/**
 * Requests the next AdMob rewarded ad: posted after a failed load, a dismissal or a failed show.
 */
class RewardedLoadRetry(val manager: InterstitialAndRewardedAdManager, val admobAdId: String) : Runnable {
    override fun run() {
        manager.loadRewarded(admobAdId)
    }
}
