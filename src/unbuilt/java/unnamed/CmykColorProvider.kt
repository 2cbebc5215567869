/*
 * Item factory for Color2 values backed by IntegerCMYKColor. Empty items are new instances.
 * copyFrom requires an IntegerCMYKColor, passes it to ManufacturerUtils.n and casts the result
 * back.
 */
package unnamed

import com.google.android.material.internal.ManufacturerUtils
import com.drabelix.card.maker.free.greetings.views.colorpicker.model.IntegerCMYKColor

class CmykColorProvider : ItemFactory<Color2>() {

    override fun createEmpty(): Color2 {
        return IntegerCMYKColor()
    }

    override fun copyFrom(color: Color2): Color2 {
        val integerCMYKColor = color as IntegerCMYKColor
        return ManufacturerUtils.n(integerCMYKColor) as IntegerCMYKColor
    }
}
