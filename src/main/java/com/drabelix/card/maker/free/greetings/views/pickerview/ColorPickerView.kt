package com.drabelix.card.maker.free.greetings.views.pickerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import unnamed.ColorInfo
import unnamed.ColorPickerListener

/**
 * Eyedropper over an image (the editor shows the captured card in it with setImageBitmap): a touch
 * moves the selector, and lifting the finger reports the colour under it to colorListener.
 */
class ColorPickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var colorListener: ColorPickerListener? = null

    /** The selector's position in the view; the centre until the user moves it. */
    var selectedPoint: Point? = null

    private val selectorRadius = 12f * resources.displayMetrics.density
    private val selectorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f * resources.displayMetrics.density
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (selectedPoint == null) selectedPoint = Point(w / 2, h / 2)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        moveSelectorPoint(event.actionMasked, event.x.toInt(), event.y.toInt())
        return true
    }

    /**
     * Moves the selector to x, y (kept inside the view). With action MotionEvent.ACTION_UP the
     * colour of the image under it is reported.
     */
    fun moveSelectorPoint(action: Int, x: Int, y: Int) {
        val point = Point(x.coerceIn(0, maxOf(width - 1, 0)), y.coerceIn(0, maxOf(height - 1, 0)))
        selectedPoint = point
        invalidate()
        if (action == MotionEvent.ACTION_UP) {
            val color = colorAt(point) ?: return
            colorListener?.onColorSelected(ColorInfo(color), true)
        }
    }

    /** The image pixel shown at the view point, or null without a bitmap image. */
    private fun colorAt(point: Point): Int? {
        val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return null
        val inverse = Matrix()
        imageMatrix.invert(inverse)
        val p = floatArrayOf((point.x - paddingLeft).toFloat(), (point.y - paddingTop).toFloat())
        inverse.mapPoints(p)
        return bitmap.getPixel(
            p[0].toInt().coerceIn(0, bitmap.width - 1), p[1].toInt().coerceIn(0, bitmap.height - 1)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val point = selectedPoint ?: return
        selectorPaint.color = Color.BLACK
        canvas.drawCircle(point.x.toFloat(), point.y.toFloat(), selectorRadius, selectorPaint)
        selectorPaint.color = Color.WHITE
        canvas.drawCircle(point.x.toFloat(), point.y.toFloat(), selectorRadius - selectorPaint.strokeWidth, selectorPaint)
    }
}
