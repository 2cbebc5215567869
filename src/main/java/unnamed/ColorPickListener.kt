/*
 * Turns the picked colour's hex code, given without '#', into an int and passes both the int and
 * the '#'-prefixed string to applyColor; a null colour or unparsable hex only prints a trace.
 */
package unnamed

import android.graphics.Color

import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity

class ColorPickListener(private val activity: WorkSpaceActivity) : ColorPickerListener {


    override fun onColorSelected(colorInfo: ColorInfo?, flag: Boolean) {
        try {
            val color = Color.parseColor("#" + colorInfo!!.hexCode)
            val colorHexCode = "#" + colorInfo.hexCode
            activity.applyColor(color, colorHexCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
