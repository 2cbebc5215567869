/*
 * Image view that can show a solid colour, a tinted drawable, a ripple-wrapped drawable or a
 * masked copy of its image. The first bitmap it receives is kept in originalBitmap. setBgColor
 * clears that record, so the next bitmap or URI becomes the new original. applyMask replaces the
 * displayed drawable with the masked result and sets the gradient flag, and setBgColor clears it.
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
import android.graphics.drawable.RippleDrawable
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.toBitmap

class BGImageView : AppCompatImageView {
    var colorName: String = ""
    private var bgColor = Color.BLACK
    private var gradientEnabled = false
    private var rippleEnabled = false
    private var elementAlpha = 1.0f
    private var tintEnabled = false
    var originalFilePath: String? = null
    var flipX = -1
    var flipY = -1
    /**
     * Written only while null, by setImageBitmap or setImageURI, so later images keep the first
     * one until setBgColor resets it.
     */
    var originalBitmap: Bitmap? = null
    var maskBitmap: Bitmap? = null
    var filterSelection = 0
    var gradientResourceName = ""


    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs, defStyle
    )

    fun isGradientEnabled(): Boolean {
        return gradientEnabled
    }

    /**
     * Renders the current drawable at its intrinsic size, scales the mask to that size and keeps
     * the mask only where the image has alpha, so the result takes the image's shape filled by the
     * mask; an opaque mask pixel under a half-alpha image pixel comes out at half alpha. The
     * result is displayed and returned, and on OutOfMemoryError whatever tempBmp holds is
     * returned, null if its allocation failed.
     */
    fun applyMask(maskingBitmap: Bitmap): Bitmap? {
        var tempBmp: Bitmap? = null
        // Set before the try, so it stays true even when masking runs out of memory.
        gradientEnabled = true
        try {
            // The current image content as a bitmap.
            val drawable = drawable
            val currentBmp =
                drawable.toBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, null)

            val width = drawable.intrinsicWidth ?: 0
            val height = drawable.intrinsicHeight ?: 0

            tempBmp = Bitmap.createBitmap(
                width, height, Bitmap.Config.ARGB_8888
            )

            val mutableBitmap =
                Bitmap.createScaledBitmap(maskingBitmap, width, height, true)

            val canvas = Canvas(tempBmp)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)

            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)


            // Draw the mask, then combine it with the current image using DST_IN.
            canvas.drawBitmap(mutableBitmap, 0f, 0f, null)


            canvas.drawBitmap(currentBmp, 0f, 0f, paint)
            paint.xfermode = null
            paint.style = Paint.Style.STROKE


            setImageBitmap(null)
            setImageDrawable(BitmapDrawable(resources, tempBmp))
        } catch (E: OutOfMemoryError) {
            E.printStackTrace()
        }

        return tempBmp
    }

    fun getBgColor(): Int {
        return bgColor
    }

    /**
     * In tint mode the colour tints the existing drawable; otherwise the drawable is replaced by a
     * plain colour fill.
     */
    fun setBgColor(bgColor: Int) {
        gradientEnabled = false

        if (originalBitmap != null) {
            originalBitmap = null
        }

        this.bgColor = bgColor

        if (tintEnabled) {
            imageTintList = ColorStateList.valueOf(bgColor)
        } else {
            setImageDrawable(null)
            val colorDrawable = ColorDrawable(bgColor)
            setImageDrawable(colorDrawable)
        }
    }

    fun getMAlpha(): Float {
        return elementAlpha
    }

    /**
     * Stores the value only; unlike setElementAlpha it leaves the view's alpha unchanged.
     */
    fun setMAlpha(mAlpha: Float) {
        elementAlpha = mAlpha
    }

    fun setElementAlpha(alpha: Float) {
        this.elementAlpha = alpha
        this.setAlpha(alpha)
    }

    fun setGradientEnabled(gradientEnabled: Boolean) {
        this.gradientEnabled = gradientEnabled
    }

    /**
     * Wraps the drawable now showing as the ripple's content; passing false only updates the flag
     * and leaves any ripple in place.
     */
    fun setRippleEnabled(rippleEnabled: Boolean) {
        this.rippleEnabled = rippleEnabled

        if (rippleEnabled) {
            val rippleDrawable = RippleDrawable(
                ColorStateList.valueOf(Color.parseColor("#B3E2F4E6")),
                drawable,
                null
            )
            setImageDrawable(null)
            setImageDrawable(rippleDrawable)
        }
    }

    fun setTintEnabled(tintEnabled: Boolean) {
        this.tintEnabled = tintEnabled
    }


    /**
     * Only the first non-null bitmap since the last reset is remembered.
     */
    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        if (originalBitmap == null && bm != null) {
            originalBitmap = bm
        }
    }


    /**
     * When none is recorded yet, reads the bitmap back from the drawable the superclass built from
     * the URI.
     */
    override fun setImageURI(uri: Uri?) {
        super.setImageURI(uri)
        if (originalBitmap == null) {
            originalBitmap = (this.drawable as BitmapDrawable).bitmap
        }
    }


}
