package unnamed

import android.view.View
import com.drabelix.card.maker.free.greetings.main.ProActivity

/**
 * The Pro screen's week plan card: selects plan 1.
 */
class ProWeekClickListener(val activity: ProActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.updatePlanSelection(1)
    }
}
