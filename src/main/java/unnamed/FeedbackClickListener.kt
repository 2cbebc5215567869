/*
 * Starts FeedbackActivity on top of SettingsActivity when the row is clicked and the check allows
 * it.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.drabelix.card.maker.free.greetings.main.FeedbackActivity
import com.drabelix.card.maker.free.greetings.main.SettingsActivity

/**
 * The settings feedback row: opens the feedback screen.
 */
class FeedbackClickListener(val activity: SettingsActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // If AppUtils.isActionAllowed refuses, the click is dropped and no screen opens.
        if (AppUtils.isActionAllowed()) {
            activity.startActivity(Intent(activity, FeedbackActivity::class.java))
        }
    }
}
