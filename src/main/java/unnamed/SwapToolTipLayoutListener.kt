package unnamed

import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity

/**
 * Once the swap tooltip has been laid out at its new place, shows it (once: the tip is then marked
 * shown) and zooms it out again after a few seconds (ToolTipAnimationListener hides it at the end).
 */
class SwapToolTipLayoutListener(private val activity: WorkSpaceActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val frameSwapToolTips = activity.findCachedViewById(ViewIds.frameSwapToolTips) as FrameLayout
        frameSwapToolTips.viewTreeObserver.removeOnGlobalLayoutListener(this)
        frameSwapToolTips.visibility = View.VISIBLE
        activity.storeUserData.writeBoolean(Constants.KEY_SWAP_TIP_SHOWN, true)
        frameSwapToolTips.postDelayed({
            val animation = AnimationUtils.loadAnimation(activity, R.anim.zoom_out_new)
            animation.setAnimationListener(ToolTipAnimationListener(activity))
            frameSwapToolTips.startAnimation(animation)
        }, 3000)
    }
}
