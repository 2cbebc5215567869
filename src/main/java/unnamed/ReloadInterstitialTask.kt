package unnamed

/**
 * Replaces the Audience Network interstitial with a fresh one: after a dismissal or a failed load.
 */
class ReloadInterstitialTask(val adManager: AdManager, val facebookAdId: String) : Runnable {
    override fun run() {
        adManager.reloadInterstitial(facebookAdId)
    }
}
