package unnamed

import android.content.DialogInterface

/**
 * The "no" answer of a confirm dialog: the dialog closes and nothing else happens.
 */
class CancelClickListener2 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    companion object {
        @JvmField
        val INSTANCE = CancelClickListener2()
    }
}
