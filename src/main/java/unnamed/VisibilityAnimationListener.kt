/*
 * Sets a view to a given visibility constant once an animation ends. Start and repeat events do
 * nothing.
 */
package unnamed

import android.view.View
import android.view.animation.Animation

class VisibilityAnimationListener(
    val view: View,
    val visibility: Int
) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation) {
        view.visibility = visibility
    }

    override fun onAnimationRepeat(animation: Animation) {
        // Do nothing
    }

    override fun onAnimationStart(animation: Animation) {
        // Do nothing
    }
}
