package unnamed

import android.view.View
import com.drabelix.card.maker.free.greetings.main.ProSaleActivity

/**
 * The sale screen's week plan card: selects plan 1.
 */
class WeekCardClickListener(val activity: ProSaleActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.updatePlanUi(1)
    }
}
