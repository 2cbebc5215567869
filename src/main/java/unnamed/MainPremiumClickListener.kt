/*
 * Opens the premium flow from the main screen. Each tap hides the soft keyboard and is then
 * dropped if it comes within 600 ms of the last accepted click recorded in AppConstants. Once
 * billing is ready, an accepted tap opens a success screen when MyApplication's stored flag is
 * set, and a purchase screen for a result otherwise. For either screen, disableSaleIfExcluded
 * picks the sale or plain variant.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.main.MainActivity
import com.drabelix.card.maker.free.greetings.main.ProActivity
import com.drabelix.card.maker.free.greetings.main.ProSaleActivity
import com.drabelix.card.maker.free.greetings.main.ProSaleSuccessActivity
import com.drabelix.card.maker.free.greetings.main.ProSuccessActivity

class MainPremiumClickListener(val activity: MainActivity) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val activity = this.activity
        val currentActivity = activity.activity
        val layoutMain = activity.getViewById(ViewIds.layoutMain) as ConstraintLayout
        // hide the soft keyboard
        val systemService = currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE)
        (systemService as InputMethodManager).hideSoftInputFromWindow(layoutMain.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        // For example, a tap 400 ms after the last accepted one gives 400, so the timestamp is not
        // renewed and nothing opens.
        val elapsedRealtime = SystemClock.elapsedRealtime() - AppConstants.lastClickTime
        if (elapsedRealtime >= 600) {
            AppConstants.lastClickTime = SystemClock.elapsedRealtime()
        }
        if (elapsedRealtime >= 600) {
            // Nothing happens unless a billing processor exists and is connected.
            if (activity.billingProcessor != null && activity.billingProcessor!!.isInitialized) {
                // The success screen receives the saved PREMIUM_SKUID as its id and starts in a
                // new task.
                if (MyApplication.instance.isStoredFlagSet) {
                    activity.startActivity(Intent(
                        activity.activity,
                        if (MyApplication.instance.disableSaleIfExcluded()) ProSaleSuccessActivity::class.java else ProSuccessActivity::class.java
                    )
                        .putExtra("id", activity.storeUserData.readString("PREMIUM_SKUID"))
                        .putExtra("fromSave", false).putExtra("isFrom", false)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                    // Returning here keeps the purchase screen from opening as well.
                    return
                }
                // The outcome arrives in the activity's onActivityResult under request code 2006.
                activity.startActivityForResult(Intent(
                    activity.activity,
                    if (MyApplication.instance.disableSaleIfExcluded()) ProSaleActivity::class.java else ProActivity::class.java
                ), 2006)
            }
        }
    }
}
