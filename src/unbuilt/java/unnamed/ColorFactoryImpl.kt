/*
 * Supplies ItemFactory with IntegerRGBColor values for Color2 items: createEmpty builds a new one,
 * while copyFrom passes an existing one through ManufacturerUtils.n and casts the result back.
 */
package unnamed

import com.google.android.material.internal.ManufacturerUtils
import com.drabelix.card.maker.free.greetings.views.colorpicker.model.IntegerRGBColor

class ColorFactoryImpl : ItemFactory<Color2>(){
    override fun createEmpty() = IntegerRGBColor()
    /**
     * Throws ClassCastException unless color is an IntegerRGBColor.
     */
    override fun copyFrom(color: Color2): IntegerRGBColor = ManufacturerUtils.n(color as IntegerRGBColor) as IntegerRGBColor
}
