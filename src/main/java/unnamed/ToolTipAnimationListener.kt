/*
 * Animation listener that hides the workspace's swap tooltip frame when its animation ends. Start
 * and repeat do nothing.
 */
package unnamed

import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity

class ToolTipAnimationListener(val activity: WorkSpaceActivity) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {

    }

    /**
     * GONE also removes the frame from layout, so it takes no space afterward.
     */
    override fun onAnimationEnd(animation: Animation?) {
        activity.findViewById<FrameLayout>(ViewIds.frameSwapToolTips).setVisibility(View.GONE)
    }

    override fun onAnimationRepeat(animation: Animation?) {

    }
}
