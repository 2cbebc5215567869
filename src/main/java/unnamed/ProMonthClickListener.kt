package unnamed

import android.view.View
import com.drabelix.card.maker.free.greetings.main.ProActivity

/**
 * The Pro screen's month plan card: selects plan 0.
 */
class ProMonthClickListener(val activity: ProActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.updatePlanSelection(0)
    }
}
