package unnamed

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import com.drabelix.card.maker.free.greetings.main.SaveCardActivity

/**
 * Keeps the ReviewInfo of a successful request, which ReviewPromptRunnable needs to show the prompt.
 */
class ReviewCompleteListener(val activity: SaveCardActivity) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            activity.reviewInfo = task.result
        }
    }
}
