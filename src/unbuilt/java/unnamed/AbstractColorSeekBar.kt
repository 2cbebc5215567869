/*
 * Extends the color seek bar by appending one left-to-right gradient rectangle to the bar's
 * drawable layers.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import com.drabelix.card.maker.free.greetings.views.colorpicker.view.picker.ColorSeekBar

abstract class AbstractColorSeekBar<C : Color2>(colorFactory: ItemFactory<C>, context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ColorSeekBar<C>(colorFactory, context, attrs, defStyleAttr) {

    override fun addBarLayer(layers: Array<Drawable>): Array<Drawable> {

        // Copying into a new list leaves the caller's array untouched, and the result has one more
        // element than the input.
        val layerList = layers.toMutableList()

        layerList.add(
            GradientDrawable().apply {
                orientation = GradientDrawable.Orientation.LEFT_RIGHT
                // With a display density of 2.0 this gives a radius of 8 px.
                cornerRadius = 4 * Resources.getSystem().displayMetrics.density // convert 4dp to pixels
                shape = GradientDrawable.RECTANGLE
                // The height is 12 px, and no colors are set here.
                setSize(ViewGroup.LayoutParams.MATCH_PARENT, 4 * 3)
            }
        )

        return layerList.toTypedArray()
    }

}
