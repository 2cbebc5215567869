package unnamed

import android.view.View
import android.widget.FrameLayout
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity

/**
 * After the first tint ever picked, shows the tint tip for a few seconds; it is shown once.
 */
class DelayedSelectTask(private val activity: WorkSpaceActivity) : Runnable {
    override fun run() {
        activity.storeUserData.writeBoolean(Constants.KEY_TINT_TIP_SHOWN, true)
        val tip = activity.findCachedViewById(ViewIds.frameImageTintToolTips) as FrameLayout
        tip.visibility = View.VISIBLE
        tip.postDelayed({ tip.visibility = View.GONE }, 3000)
    }
}
