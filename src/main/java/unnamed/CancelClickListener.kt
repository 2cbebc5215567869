package unnamed

import android.content.DialogInterface

/**
 * A dialog's "no" button: the dialog closes and nothing else happens.
 */
class CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    companion object {
        @JvmField
        val instance = CancelClickListener()
    }
}
