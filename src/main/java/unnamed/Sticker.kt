package unnamed

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.drawable.Drawable
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * One item on the sticker layer (TextStickerView). It draws itself at its own size; matrix places,
 * scales and rotates it on the layer.
 */
abstract class Sticker {
    @JvmField
    val matrix = Matrix()
    private val matrixValues = FloatArray(9)

    abstract val width: Int
    abstract val height: Int

    abstract fun draw(canvas: Canvas)

    abstract fun getDrawable(): Drawable

    abstract fun release()

    /** The scale the matrix applies, rotation left out. */
    fun getCurrentScale(): Float {
        matrix.getValues(matrixValues)
        return hypot(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSKEW_Y])
    }

    /** The rotation the matrix applies, in degrees from -180 to 180. */
    fun getCurrentAngle(): Float {
        matrix.getValues(matrixValues)
        return -Math.toDegrees(
            atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X]).toDouble()
        ).toFloat()
    }

    fun getCurrentWidth(): Float = getCurrentScale() * width

    fun getCurrentHeight(): Float = getCurrentScale() * height

    /** The sticker's centre on the layer. */
    fun getCenterPoint(): PointF {
        val point = floatArrayOf(width / 2f, height / 2f)
        matrix.mapPoints(point)
        return PointF(point[0], point[1])
    }

    /** Corners on the layer: top-left, top-right, bottom-left, bottom-right, as x, y pairs. */
    fun getMappedCorners(): FloatArray {
        val corners = floatArrayOf(
            0f, 0f, width.toFloat(), 0f, 0f, height.toFloat(), width.toFloat(), height.toFloat()
        )
        matrix.mapPoints(corners)
        return corners
    }

    /** Whether the layer point x, y falls on the sticker. */
    fun contains(x: Float, y: Float): Boolean {
        val inverse = Matrix()
        if (!matrix.invert(inverse)) return false
        val point = floatArrayOf(x, y)
        inverse.mapPoints(point)
        return point[0] in 0f..width.toFloat() && point[1] in 0f..height.toFloat()
    }
}
