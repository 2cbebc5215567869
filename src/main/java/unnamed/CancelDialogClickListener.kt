package unnamed

import android.content.DialogInterface

/**
 * Cancel of the free-trial dialogs: closes the dialog, nothing is bought.
 */
object CancelDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
