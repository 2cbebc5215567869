/*
 * Handles a purchase tap in three steps: a shared debounce, a connectivity check, then a branch on
 * the activity's selectedPlan. For the chosen plan, the trial label currently on screen decides
 * between the dialog and a direct purchase. The dialog receives that label, a period word and the
 * plan's price text. Offline taps, plans whose SKU details have not loaded, and plan codes other
 * than 0, 1 and 2 do nothing and show no message.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.main.ProActivity

/**
 * Click handler for the purchase button of ProActivity. When the selected
 * plan shows a trial text, the trial dialog is opened; otherwise the
 * subscription purchase starts directly.
 */
class ProTrialClickListener(val activity: ProActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = SystemClock.elapsedRealtime()
        // lastClickTime is shared through AppConstants with other throttled listeners. A tap 400
        // ms after any throttled click is dropped, while one after 600 ms or more passes.
        if (currentTime - AppConstants.lastClickTime < 600L) {
            return
        }
        AppConstants.lastClickTime = SystemClock.elapsedRealtime()

        val context: Context = activity.activity
        // Any exception while reading connectivity is treated as offline.
        val isConnected: Boolean = try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            manager.activeNetworkInfo != null && manager.activeNetworkInfo!!.isConnected
        } catch (e: Exception) {
            false
        }
        if (isConnected) {
            // The branches pair 1 with the week views and SKU, 0 with the month ones and 2 with
            // the year ones.
            when (activity.selectedPlan) {
                // The null check here is what makes the later !! on the same details safe to
                // reach.
                1 -> if (activity.weekSkuDetails != null) {
                    val trailViewWeek = activity.findViewById<AppCompatTextView>(R.id.textViewProWeekTrail)
                    // The text is trimmed, so a label holding only whitespace counts as no trial
                    // and goes straight to purchase.
                    val trail = trailViewWeek.text.toString().trim()
                    if (trail.isNotEmpty()) {
                        val weekDesc = MyApplication.instance.context!!.getString(R.string.label_week)
                        activity.showFreeTrialDialog(trail, weekDesc, activity.weekSkuDetails!!.priceText)
                    } else {
                        activity.purchaseSubscription(AppConstants.SKU_WEEK)
                    }
                }
                0 -> if (activity.monthSkuDetails != null) {
                    val trailViewMonth = activity.findViewById<AppCompatTextView>(R.id.textViewProMonthTrail)
                    val trail = trailViewMonth.text.toString().trim()
                    if (trail.isNotEmpty()) {
                        val monthDesc = MyApplication.instance.context!!.getString(R.string.label_month)
                        activity.showFreeTrialDialog(trail, monthDesc, activity.monthSkuDetails!!.priceText)
                    } else {
                        activity.purchaseSubscription(AppConstants.SKU_MONTH)
                    }
                }
                2 -> if (activity.yearSkuDetails != null) {
                    val trailViewYear = activity.findViewById<AppCompatTextView>(R.id.textViewProYearTrail)
                    val trail = trailViewYear.text.toString().trim()
                    if (trail.isNotEmpty()) {
                        val yearDesc = MyApplication.instance.context!!.getString(R.string.label_year)
                        activity.showFreeTrialDialog(trail, yearDesc, activity.yearSkuDetails!!.priceText)
                    } else {
                        activity.purchaseSubscription(AppConstants.SKU_YEAR)
                    }
                }
                else -> {}
            }
        }
    }
}
