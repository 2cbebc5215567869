package unnamed

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.drabelix.card.maker.free.greetings.main.SettingsActivity

/**
 * OK of the dialog shown after storage access was denied: opens the app's system settings page,
 * where the access can be allowed.
 */
class PermissionDialogListener(val activity: SettingsActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        try {
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
