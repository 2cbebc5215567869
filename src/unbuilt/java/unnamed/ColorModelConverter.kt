/*
 * Converts between packed ARGB integers and IntegerRGBColor components: applyValue splits an int
 * into alpha, red, green and blue and stores them, while getSize packs them back into one int. Any
 * other Color2 type throws IllegalArgumentException.
 */
package unnamed

import android.graphics.Color

import com.drabelix.card.maker.free.greetings.views.colorpicker.model.IntegerRGBColor

class ColorModelConverter : ItemOperations {
  override fun applyValue(color: Color2, value: Int) {
    when (color) {
      is IntegerRGBColor -> {
        color.updateComponents(intArrayOf(Color.alpha(value), Color.red(value),
            Color.green(value), Color.blue(value)))
      }
      else -> {
        throw IllegalArgumentException("Unsupported color type supplied")
      }
    }
  }

  override fun indexOf(color: Color2): Int {
    TODO("Not yet implemented")
  }

  override fun getSize(color: Color2): Int {
    when (color) {
      is IntegerRGBColor -> {
        // Alpha is read straight from the components array by its index.
        return Color.argb(color.components[IntegerRGBColor.Component.A.index], color.red(),
            color.green(), color.blue())
      }
      else -> {
        throw IllegalArgumentException("Unsupported color type supplied")
      }
    }
  }
}
