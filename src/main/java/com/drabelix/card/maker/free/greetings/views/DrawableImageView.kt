/*
 * An image view that draws itself as a colored rectangle or oval, or as a gradient image cut to
 * that shape. Setting bgColor leaves gradient mode and rebuilds the shape through applyShape,
 * which can wrap the shape in a ripple. loadGradientResource looks up a drawable by name, renders
 * it at a given size and passes it to applyMaskBitmap. That method keeps the gradient only where
 * the current drawable is opaque, so the shape must be showing before a gradient is loaded.
 */
package com.drabelix.card.maker.free.greetings.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import androidx.core.graphics.drawable.toBitmap

class DrawableImageView : AppCompatImageView {
    /**
     * 0 selects a rectangle in applyShape; any other value selects an oval.
     */
    var shapeType = 0
    var maskBitmap: Bitmap? = null
    var isGradientEnabled = false
    fun setElementAlpha(alpha: Float) {
        mAlpha = alpha
        this.alpha = alpha
    }

    var rippleEnabled = false
    var viewRadius = 0.0
    var shapeRadius = 0f
    var viewType = "b"
    /**
     * Holds the alpha last passed to setElementAlpha, which also applies it to the view.
     */
    var mAlpha = 1f
    var mIsClick = 0
    var backgroundColor = "#ffffff"

    /**
     * Apply the current shape
     */
    fun applyShape() {

        try {
            val shapeDrawable = GradientDrawable()
            if (!isGradientEnabled) {
                // In gradient mode no fill color is set, so the shape has no fill color of its
                // own.
                shapeDrawable.setColor(bgColor)
            }
            if (shapeType == 0)
                shapeDrawable.shape = GradientDrawable.RECTANGLE
            else
                shapeDrawable.shape = GradientDrawable.OVAL

            // Rounding is applied only for a positive radius; 0 leaves square corners.
            if (shapeRadius > 0)
                shapeDrawable.cornerRadius = shapeRadius.toFloat()

            setImageDrawable(null)
            setImageDrawable(shapeDrawable)
            if (rippleEnabled) {
                // The ripple uses the shape just set as its content and draws its effect in a
                // fixed color.
                val shapeDrawableRipple = RippleDrawable(ColorStateList.valueOf(Color.parseColor("#B3E2F4E6")),
                    getDrawable(), null)
                setImageDrawable(null)
                setImageDrawable(shapeDrawableRipple)
            }

            invalidate()
        } catch (e: Exception) {
            // A failure is logged and not rethrown, so the caller never sees it.
            e.printStackTrace()
        }

    }

    var gradientResourceName = ""

    /**
     * Set background color
     */
    var bgColor = Color.BLACK
        set(bgColor) {
            // Assigning a color always leaves gradient mode, so applyShape fills the shape with
            // this color.
            isGradientEnabled = false
            field = bgColor
            applyShape()
        }

    /**
     * Load gradient background
     */
    fun loadGradientResource(gradientResName: String, width: Int, height: Int) {
        try {
            isGradientEnabled = true
            gradientResourceName = gradientResName
            val res = resources
            // When no drawable has this name the lookup yields 0 and getDrawable throws. The catch
            // logs it, but both gradient fields have already been updated.
            val resourceId = context.resources.getIdentifier(
                gradientResName, "drawable",
                context.packageName
            )
            val shapeDrawable = res.getDrawable(resourceId, null)
            if (shapeDrawable != null) {
                // The gradient is rendered at the exact target size, for example 300 by 200, so it
                // lines up pixel for pixel with the shape in applyMaskBitmap.
                val shapeBitmap = shapeDrawable.toBitmap(
                    width,
                    height
                )
                applyMaskBitmap(shapeBitmap, width, height)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Creates masking bitmap with the current shape
     */
    fun applyMaskBitmap(
        bitmap: Bitmap,
        width: Int,
        height: Int
    ): Bitmap? {
        isGradientEnabled = true
        var output: Bitmap? = null

        try {
            val imgDrawable = drawable
            // The current drawable, normally the shape from applyShape, is rendered at the same
            // size to act as the alpha source.
            val imgBitmap = imgDrawable.toBitmap(
                width,
                height
            )
            output = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
            )
            // Scaling to width by height keeps a bitmap of any other size aligned with the canvas.
            val mask: Bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
            val canvas = Canvas(output)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            // The gradient drawn first is the destination. DST_IN multiplies its alpha by the
            // shape's alpha, so a pixel outside an oval (alpha 0) turns transparent and one inside
            // (alpha 255) keeps its gradient color.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            canvas.drawBitmap(mask, 0f, 0f, null)
            canvas.drawBitmap(imgBitmap, 0f, 0f, paint)
            paint.xfermode = null
            paint.style = Paint.Style.STROKE

            setImageBitmap(null)
            // The result was built at width by height, so center-crop fills a view of that size
            // without cutting anything off.
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageDrawable(null)
            setImageDrawable(
                BitmapDrawable(resources, output)
            )
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        }
        return output
    }

    constructor(context: Context) : super(context, null) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }
}
