package unnamed

import android.view.View
import com.drabelix.card.maker.free.greetings.main.ProActivity

/**
 * The Pro screen's year plan card: selects plan 2.
 */
class ProYearClickListener(val activity: ProActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.updatePlanSelection(2)
    }
}
