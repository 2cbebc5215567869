/*
 * Dismisses the dialog given at construction, not the one passed to onKey.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.view.KeyEvent

/**
 * The back key closes the dialog.
 */
class DialogKeyListener(val dialog: Dialog) : DialogInterface.OnKeyListener {
    override fun onKey(d: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Reacting only to the key release dismisses once per press. True marks the back key as
        // handled; other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            dialog.dismiss()
            return true
        }
        return false
    }
}
