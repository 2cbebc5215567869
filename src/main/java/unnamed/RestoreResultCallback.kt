package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.main.ProSaleActivity
import java.util.ArrayList

class RestoreResultCallback(
        val activity: ProSaleActivity,
        val restoreManager: hi7,
        val previousCount: Int,
) : hi7.h {

    /**
     * Loading state is cleared first, so it is reset even if the count or the snackbar throws.
     */
    override fun a() {
        try {
            activity.setLoading(false)

            // Count how many items are owned after restore
            val currentCount = (restoreManager.n() as ArrayList<*>).size + (restoreManager.o() as ArrayList<*>).size

            // Success is judged only by a change in the combined size of both lists; a restore
            // that leaves the total unchanged is reported as failure.
            if (previousCount != currentCount) {
                // Owned count changed, restore was successful
                AppUtils.showSnackbar(
                        activity.findCachedViewById(R.id.layoutProSaleMain) as ConstraintLayout,
                        MyApplication.instance.context!!.getString(R.string.settings_restore_success),
                        0
                )
            } else {
                // No new items were restored, restore failed
                AppUtils.showSnackbar(
                        activity.findCachedViewById(R.id.layoutProSaleMain) as ConstraintLayout,
                        MyApplication.instance.context!!.getString(R.string.settings_restore_fail),
                        0
                )
            }
        } catch (e: Exception) {
            // Errors are logged only; the user then sees no snackbar.
            e.printStackTrace()
        }
    }

    /**
     * This path always reports failure.
     */
    override fun b() {
        AppUtils.showSnackbar(
                activity.findCachedViewById(R.id.layoutProSaleMain) as ConstraintLayout,
                MyApplication.instance.context!!.getString(R.string.settings_restore_fail),
                0
        )
    }
}
