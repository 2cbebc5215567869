package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.iab.SkuDetails
import com.drabelix.card.maker.free.greetings.main.ProSaleActivity

/**
 * The sale screen's buy button, as ProTrialClickListener is the Pro screen's: a plan that shows a
 * trial text opens the trial dialog, any other starts the purchase. Offline taps and plans whose
 * listing is not loaded do nothing.
 */
class SubmitClickListener(val activity: ProSaleActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!AppUtils.isActionAllowed() || !AppUtils.isNetworkConnected(activity)) {
            return
        }
        when (activity.planType) {
            0 -> if (activity.monthSkuDetails != null) {
                buy(Constants.SKU_MONTH, R.id.textViewProSaleMonthTrail, R.string.label_month, activity.monthSkuDetails!!)
            }
            1 -> if (activity.weekSkuDetails != null) {
                buy(Constants.SKU_WEEK, R.id.textViewProSaleWeekTrail, R.string.label_week, activity.weekSkuDetails!!)
            }
            2 -> if (activity.yearSkuDetails != null) {
                buy(Constants.SKU_YEAR, R.id.textViewProSaleYearTrail, R.string.label_year, activity.yearSkuDetails!!)
            }
        }
    }

    private fun buy(sku: String, trailViewId: Int, periodLabel: Int, skuDetails: SkuDetails) {
        val trail = activity.findViewById<AppCompatTextView>(trailViewId).text.toString().trim()
        if (trail.isNotEmpty()) {
            activity.showTrialDialog(sku, trail, MyApplication.instance.context!!.getString(periodLabel), skuDetails.priceText)
        } else {
            activity.startSubscription(sku)
        }
    }
}
