/*
 * Hides the saved-tooltips frame when the animation ends, but only if the fragment is still added
 * and visible.
 */
package unnamed

import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout

class ToolTipAnimationListener2(val fragment: StorySavedFragment) :
    Animation.AnimationListener {
    public override fun onAnimationRepeat(animation: Animation) {
    }

    public override fun onAnimationStart(animation: Animation) {
    }

    public override fun onAnimationEnd(animation: Animation) {
        if (fragment.isAdded && fragment.isVisible) {
            // The view is null-checked first because requireView throws once the fragment's view
            // is gone.
            if (fragment.view
                    ?.findViewById<FrameLayout>(ViewIds.frameSavedToolTips) != null
            ) {
                fragment.requireView().findViewById<FrameLayout>(ViewIds.frameSavedToolTips)
                    .visibility = View.GONE
            }
        }
    }
}
