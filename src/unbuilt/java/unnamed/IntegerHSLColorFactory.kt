/*
 * Creates blank IntegerHSLColor instances and copies existing ones into new instances.
 */
package unnamed

import com.drabelix.card.maker.free.greetings.views.colorpicker.model.IntegerHSLColor

class IntegerHSLColorFactory : ItemFactory<PickerColor>() {
    public override fun createEmpty(): PickerColor {
        return IntegerHSLColor()
    }

    public override fun copyFrom(original: PickerColor): PickerColor {
        // The cast throws ClassCastException if any other PickerColor type is passed.
        val color: IntegerHSLColor = original as IntegerHSLColor
        val clone: IntegerHSLColor = IntegerHSLColor()
        clone.copyValuesFrom(color)
        return clone
    }
}
