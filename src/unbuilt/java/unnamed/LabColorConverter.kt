/*
 * Implements ItemOperations for IntegerLABColor only. getSize turns the l, a and b components into
 * an Int color through LabColorUtils, and any other Color2 type is rejected with
 * IllegalArgumentException.
 */
package unnamed

import com.drabelix.card.maker.free.greetings.views.colorpicker.model.IntegerLABColor

class LabColorConverter : ItemOperations {
    override fun getSize(color: Color2): Int {
        if (color !is IntegerLABColor) {
            throw java.lang.IllegalArgumentException("Unsupported color type supplied")
        }
        return LabColorUtils.labToColor(color.l, color.a, color.b)
    }

    override fun indexOf(color: Color2): Int {
        TODO("Not yet implemented")
    }

    override fun applyValue(color: Color2, value: Int) {
        if (color !is IntegerLABColor) {
            throw java.lang.IllegalArgumentException("Unsupported color type supplied")
        }
        TODO("Not yet implemented")
    }

}
