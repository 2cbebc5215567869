package unnamed

import com.drabelix.card.maker.free.greetings.main.SaveCardActivity

/**
 * Shows the Play review prompt over the save screen, if a review request has answered by now.
 */
class ReviewPromptRunnable(val activity: SaveCardActivity) : Runnable {
    override fun run() {
        try {
            val info = activity.reviewInfo ?: return
            activity.manager.launchReviewFlow(activity, info)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
