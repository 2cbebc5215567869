package unnamed

import com.google.android.play.core.tasks.OnFailureListener

/**
 * The review request failed (no Play Store, no connection): the prompt is then skipped.
 */
object ReviewFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        e.printStackTrace()
    }
}
