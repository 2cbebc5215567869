package unnamed

import android.view.View
import com.drabelix.card.maker.free.greetings.main.ProSaleActivity

/**
 * The sale screen's year plan card: selects plan 2.
 */
class YearCardClickListener(val activity: ProSaleActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.updatePlanUi(2)
    }
}
