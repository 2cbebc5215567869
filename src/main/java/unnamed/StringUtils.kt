package unnamed

import android.widget.EditText

/** Text and number helpers of the app's screens. */
object StringUtils {
    /** Length of a field's text without surrounding blanks; 0 for no field. */
    @JvmStatic
    fun getTextLength(editText: EditText?): Int {
        return editText?.text?.toString()?.trim()?.length ?: 0
    }

    /** (end - start) * fraction + base: the point at fraction between start and end, from base. */
    @JvmStatic
    fun lerp(end: Float, start: Float, fraction: Float, base: Float): Float {
        return (end - start) * fraction + base
    }
}
