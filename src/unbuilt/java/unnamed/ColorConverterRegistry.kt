/*
 * Maps each ColorKey to its converter; HSL, CMYK, RGB and LAB are registered when the object is
 * first used. register replaces any earlier converter for the key, and getConverter throws
 * IllegalArgumentException for an unregistered key.
 */
package unnamed

import com.drabelix.card.maker.free.greetings.views.colorpicker.model.ColorKey

object ColorConverterRegistry {
    private val converters = HashMap<ColorKey, ItemOperations>()

    init {
        register(ColorKey.HSL, HslConverter())
        register(ColorKey.CMYK, CmykConverter())
        register(ColorKey.RGB, ColorModelConverter())
        register(ColorKey.LAB, LabColorConverter())
    }

    fun getConverter(key: ColorKey): ItemOperations {
        return converters[key] ?: throw IllegalArgumentException("Required value was null.")
    }

    fun register(key: ColorKey, converter: ItemOperations) {
        converters[key] = converter
    }
}
