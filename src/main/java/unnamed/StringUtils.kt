package unnamed

import android.widget.EditText

/** Text helpers of the app's screens. */
object StringUtils {
    /** Length of a field's text without surrounding blanks; 0 for no field. */
    @JvmStatic
    fun getTextLength(editText: EditText?): Int {
        return editText?.text?.toString()?.trim()?.length ?: 0
    }
}
