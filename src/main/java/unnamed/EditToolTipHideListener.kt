/*
 * Hides the edit tooltip frame of an ImageActivity when its animation finishes. GONE also removes
 * the frame from layout. Start and repeat events do nothing.
 */
package unnamed

import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import com.drabelix.card.maker.free.greetings.main.ImageActivity

class EditToolTipHideListener (
    val activity: ImageActivity
) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation) {
        (activity.findViewById<View>(ViewIds.frameEditToolTips) as FrameLayout).visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationStart(animation: Animation) {
    }
}
