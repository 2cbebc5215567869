/*
 * Shows a solid shape, or a gradient cut to the current image, as this view's image. applyShape
 * builds a rectangle or oval from bgColor, strokeWidth, strokeColor and strokeCorner as they are
 * at call time, optionally wrapped in a ripple; setting those fields alone does not redraw.
 * loadGradientResource rasterizes a named drawable and hands it to createMaskedBitmap, which keeps
 * the gradient only where the current drawable is opaque, so a shape should be in place first.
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

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap

class StrokeImageView : AppCompatImageView {

    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var bgColor: Int = 0
    private var rippleEnabled: Boolean = false

    private var gradientEnabled: Boolean = false
    var gradientResourceName: String = ""
    fun isGradientEnabled(): Boolean = gradientEnabled

    fun setGradientEnabled(enabled: Boolean) {
        gradientEnabled = enabled
    }

    fun setRippleEnabled(enabled: Boolean) {
        rippleEnabled = enabled
    }

    var mAlpha = 1f
    var viewType = "b"
    var stroRadius = 0.0
    var stroWidth = 0.0
    private var strokeColor: Int = Color.BLACK

    var stroColor: String = "#ffffff"
    var maskBitmap: Bitmap? = null
    var mIsClick = 0
    var strokeWidth = 1
    var strokeCorner = 0

    fun getStrokeColor(): Int = strokeColor

    /**
     * Choosing a plain stroke color turns gradient mode off and redraws the shape at once.
     */
    fun setStrokeColor(value: Int) {
        strokeColor = value
        gradientEnabled = false
        applyShape()
    }
    var shapeType = 0 // rectange,oval

    fun applyShape() {
        try {

            val gradientDrawable = GradientDrawable()
            gradientDrawable.setColor(bgColor)
            // 0 gives a rectangle; any other value gives an oval.
            if (shapeType == 0)
                gradientDrawable.shape = GradientDrawable.RECTANGLE
            else
                gradientDrawable.shape = GradientDrawable.OVAL

            gradientDrawable.setStroke(strokeWidth, strokeColor)

            gradientDrawable.cornerRadius = strokeCorner.toFloat()
            setImageDrawable(null)
            setImageDrawable(gradientDrawable)

            if (rippleEnabled) {
                // The shape just set becomes the ripple's content, and the ripple replaces it as
                // the image.
                val ripple =
                    RippleDrawable(
                        ColorStateList.valueOf(Color.parseColor("#B3E2F4E6")),
                        getDrawable(),
                        null
                    )
                setImageDrawable(null)
                setImageDrawable(ripple)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadGradientResource(maskResource: String, width: Int, height: Int) {
        try {
            gradientEnabled = true
            gradientResourceName = maskResource

            // An unknown name yields id 0, so getDrawable throws and the catch leaves the image
            // unchanged, though gradientEnabled and gradientResourceName are already updated.
            val resourceId =
                context.resources.getIdentifier(maskResource, "drawable", context.packageName)
            val gradientDrawable =
                ResourcesCompat.getDrawable(resources, resourceId, null)

            gradientDrawable?.let {
                val gradientBitmap = it.toBitmap(width, height)
                createMaskedBitmap(gradientBitmap, width, height)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * DST_IN keeps the destination, the scaled gradient, only where the source, the current
     * drawable rasterized to width x height, has alpha: an opaque circle on transparency yields
     * the gradient within that circle. Only OutOfMemoryError is caught, in which case null is
     * returned and the image is left as it was.
     */
    fun createMaskedBitmap(maskBitmap: Bitmap, width: Int, height: Int): Bitmap? {
        gradientEnabled = true
        var result: Bitmap? = null
        try {
            val originalBitmap = drawable.toBitmap(width, height)
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

            val mask = Bitmap.createScaledBitmap(maskBitmap, width, height, true)

            val mCanvas = Canvas(result!!)
            val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

            mCanvas.drawBitmap(mask, 0f, 0f, null)
            mCanvas.drawBitmap(originalBitmap, 0f, 0f, mPaint)

            mPaint.xfermode = null
            mPaint.style = Paint.Style.STROKE

            setImageBitmap(null)
            scaleType = ScaleType.CENTER_CROP

            val bitmapDrawable = BitmapDrawable(resources, result)
            setImageDrawable(bitmapDrawable)
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Keeps mAlpha in step with the view's alpha.
     */
    fun setElementAlpha(value: Float) {
        mAlpha = value
        alpha = value
    }
}
