package unnamed

/**
 * Receives the colour the eyedropper (views.pickerview.ColorPickerView) picked.
 */
interface ColorPickerListener {
    fun onColorSelected(colorInfo: ColorInfo?, fromUser: Boolean)
}
