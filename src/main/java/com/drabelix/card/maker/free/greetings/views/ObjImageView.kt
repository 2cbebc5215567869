/*
 * An image view for a card element that can be filled with a solid color, tinted, wrapped in a
 * ripple or masked with a gradient. Setting bgColor tints the existing image when tintEnabled is
 * true; otherwise it replaces the image with a plain color drawable. applyMaskBitmap keeps the
 * given bitmap only where the current drawable is opaque, so the element's image or color must be
 * set first.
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
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import androidx.core.graphics.drawable.toBitmap

class ObjImageView : AppCompatImageView {
    fun setElementAlpha(alpha: Float) {
        mAlpha = alpha
        this.alpha = alpha
    }

    var maskBitmap: Bitmap? = null
    var isGradientEnabled = false
    var mAlpha = 1f
    var rippleEnabled = false
        set(rippleEnabled) {
            field = rippleEnabled
            if (rippleEnabled) {
                val shapeDrawable = RippleDrawable(
                    ColorStateList.valueOf(Color.parseColor("#B3E2F4E6")),
                    getDrawable(), null
                )
                setImageDrawable(null)
                setImageDrawable(shapeDrawable)
            }
        }
    var originalFilePath: String = ""
    var tintEnabled = false
    var colorName: String = ""

    var gradientResourceName = ""

    /**
     * Set background color
     */
    var bgColor = Color.BLACK
        set(bgColor) {
            field = bgColor
            isGradientEnabled = false

            // With tint on, the image keeps its shape and is recolored through the tint list.
            // Otherwise it is replaced by a flat color, and any loaded picture is dropped.
            if (tintEnabled) {

                imageTintList =
                    ColorStateList.valueOf(bgColor)
            } else {
                setImageDrawable(
                    null
                )
                setImageDrawable(
                    ColorDrawable(
                        bgColor
                    )
                )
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
            // With no drawable set there is no shape to mask, so null is returned.
            val imgDrawable: Drawable = getDrawable() ?: return null
            // The drawable is rendered at the target size so it matches the canvas pixel for
            // pixel.
            val imgBitmap:Bitmap= imgDrawable.toBitmap(
                width,
                height
            )
            output = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
            )
            val mask: Bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
            val canvas = Canvas(output)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            // DST_IN scales the gradient's alpha by the drawable's alpha. For example, a drawable
            // pixel with alpha 128 roughly halves the gradient's alpha there.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            canvas.drawBitmap(mask, 0f, 0f, null)
            canvas.drawBitmap(imgBitmap, 0f, 0f, paint)
            paint.xfermode = null
            paint.style = Paint.Style.STROKE
            setImageBitmap(null)
            // Unlike DrawableImageView, the scale type is left as it was.
            setImageDrawable(
                BitmapDrawable(resources, output)
            )
        } catch (e: OutOfMemoryError) {
            // The out-of-memory error is logged, and null is returned if the output bitmap could
            // not be allocated.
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
