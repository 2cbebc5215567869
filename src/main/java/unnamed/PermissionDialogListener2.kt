package unnamed

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * OK on the storage permission note of My cards opens the app's settings, where it can be allowed.
 */
class PermissionDialogListener2(val fragment: StorySavedFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        try {
            fragment.startActivity(
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", fragment.requireActivity().packageName, null)
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
