package unnamed

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.tasks.OnSuccessListener

/**
 * The save screen's review request succeeded; ReviewCompleteListener keeps the ReviewInfo.
 */
object ReviewInfoSuccessListener : OnSuccessListener<ReviewInfo> {
    override fun onSuccess(result: ReviewInfo) {
    }
}
