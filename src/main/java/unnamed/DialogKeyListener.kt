package unnamed

import android.content.DialogInterface
import android.view.KeyEvent
import android.app.Dialog

/**
 * Back closes the dialog.
 */
class DialogKeyListener(val dialog: Dialog) : DialogInterface.OnKeyListener {
    override fun onKey(d: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            dialog.dismiss()
            return true
        }
        return false
    }
}
