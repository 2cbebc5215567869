package unnamed

import com.drabelix.card.maker.free.greetings.views.colorpicker.view.picker.ColorSeekBar
import java.util.HashSet
import java.util.LinkedHashSet

/**
 * Registers itself on every member; a change on one picker is copied to the others, then forwarded
 * to the group's listeners.
 */
open class ColorSeekBarGroup<C : Color2> : ColorSeekBar.OnColorChangeListener<ColorSeekBar<C>, C>, Iterable<ColorSeekBar<C>> {
    /**
     * Keeps insertion order and ignores a picker added twice.
     */
    val pickers = LinkedHashSet<ColorSeekBar<C>>()

    val listeners = HashSet<ColorSeekBar.OnColorChangeListener<ColorSeekBar<C>, C>>()


    /**
     * Notified when the color selected has changed.
     *
     * @param colorSeekBar The ColorSeekBar whose selected color has changed.
     * @param color        The color that was set.
     */
    override fun onColorChangeStarted(colorSeekBar: ColorSeekBar<C>, color: C, value: Int, onTouch: Boolean) {
        // Members are synced before listeners run, so listeners see every picker already holding
        // the new color.
        syncColor(colorSeekBar, color)

        listeners.forEach {
            it.onColorChangeStarted(colorSeekBar, color, value, onTouch)
        }
    }

    override fun onColorChanged(colorSeekBar: ColorSeekBar<C>, color: C, value: Int, onTouch: Boolean) {
        syncColor(colorSeekBar, color)

        listeners.forEach {
            it.onColorChanged(colorSeekBar, color, value, onTouch)
        }
    }

    override fun onColorPicked(colorSeekBar: ColorSeekBar<C>, color: C, value: Int) {
        syncColor(colorSeekBar, color)

        listeners.forEach {
            it.onColorPicked(colorSeekBar, color, value)
        }
    }

    fun syncColor(colorSeekBar: ColorSeekBar<C>, color: C) {
        // Notifications are off during the copy and on again after it; every member ends with
        // notifications on, whatever it had before.
        setNotifyListeners(false)
        pickers.forEach {
            // The source picker is skipped because it already holds the color.
            if (it != colorSeekBar) {
                it.pickedColor = color
            }
        }
        setNotifyListeners(true)
    }

    /**
     * Adds a ColorSeekBar to this group and syncs its color with the other ColorSeekBars.
     *
     * @param colorSeekBar The ColorSeekBar to add.
     */
    fun addPicker(colorSeekBar: ColorSeekBar<C>) {
        colorSeekBar.onColorChangeListeners.add(this)
        pickers.add(colorSeekBar)
        // The new picker's color is pushed to the existing ones, so the last added picker sets the
        // group color.
        syncColor(colorSeekBar, colorSeekBar.pickedColor)
    }

    /**
     * Removing through this iterator drops a picker from the group but leaves this group
     * registered on it.
     */
    override fun iterator(): MutableIterator<ColorSeekBar<C>> {
        return pickers.iterator()
    }

    /**
     * Whether to notify change listeners when the selected color changes.
     *
     * @param notify Whether to notify change listeners.
     */
    fun setNotifyListeners(notify: Boolean) {
        pickers.forEach {
            it.setNotifyListeners(notify)
        }
    }
}
