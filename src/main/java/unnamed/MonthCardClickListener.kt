package unnamed

import android.view.View
import com.drabelix.card.maker.free.greetings.main.ProSaleActivity

/**
 * The sale screen's month plan card: selects plan 0.
 */
class MonthCardClickListener(val activity: ProSaleActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.updatePlanUi(0)
    }
}
