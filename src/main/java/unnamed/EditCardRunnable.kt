package unnamed

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.main.ImageActivity

/**
 * Points at the edit action of a card that can be edited again: the tip shows, then fades out
 * and EditToolTipHideListener removes it.
 */
class EditCardRunnable(val activity: ImageActivity) : Runnable {
    override fun run() {
        try {
            val tip = activity.findViewById<View>(ViewIds.frameEditToolTips) as FrameLayout
            tip.visibility = View.VISIBLE
            val fadeOut = AnimationUtils.loadAnimation(activity, R.anim.fade_out_1)
            fadeOut.startOffset = 2500
            fadeOut.setAnimationListener(EditToolTipHideListener(activity))
            tip.startAnimation(fadeOut)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
