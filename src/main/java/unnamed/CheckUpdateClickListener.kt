/*
 * Handles a tap on the settings update row. It does nothing when AppUtils.isActionAllowed rejects
 * the tap or hasUpdate is false. Otherwise it shows a dialog whose positive button opens
 * getUpdateLink with any app that handles ACTION_VIEW, and whose negative button only closes it.
 */
package unnamed

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.main.SettingsActivity

/**
 * The settings update row (shown only when the server reports a newer version): asks to update
 * and opens the server's update link, as MainActivity's update dialog does.
 */
class CheckUpdateClickListener(val activity: SettingsActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!AppUtils.isActionAllowed() || !MyApplication.getInstance().hasUpdate()) {
            return
        }
        try {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity.getString(R.string.update_title))
            builder.setMessage(activity.getString(R.string.update_content))
            builder.setPositiveButton(activity.getString(R.string.label_update)) { _, _ ->
                try {
                    // If no app can open the link, the exception is caught and the tap just closes
                    // the dialog.
                    activity.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(MyApplication.getInstance().getUpdateLink().toString()))
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            builder.setNegativeButton(activity.getString(R.string.rate_later)) { _, _ -> }
            val dialog = builder.create()
            dialog.show()
            // The colours are set after show, because getButton returns null until the dialog is
            // shown.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.black))
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.LTGRAY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
