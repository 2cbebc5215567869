package unnamed

/**
 * Replaces the Audience Network rewarded video with a fresh one once it has been closed.
 */
class ReloadRewardedAfterCloseTask(val adManager: AdManager, val facebookAdId: String) : Runnable {
    override fun run() {
        adManager.reloadRewardedVideo(facebookAdId)
    }
}
