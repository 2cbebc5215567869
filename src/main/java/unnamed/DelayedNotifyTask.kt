package unnamed

import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity

/**
 * Redraws the editor's option row once its scroll has settled, so the tint swatch it shows is
 * current.
 */
class DelayedNotifyTask(private val activity: WorkSpaceActivity) : Runnable {
    override fun run() {
        activity.optionsAdapter?.notifyDataSetChanged()
    }
}
