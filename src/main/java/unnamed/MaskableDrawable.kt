/*
 * Sticker that wraps a Drawable and adds tint, mask, visibility and alpha state on top of it. The
 * init block hides the wrapped drawable and sizes bounds from its intrinsic size. draw renders it
 * through the inherited matrix only after setVisibility(true). applyColor tints the drawable with
 * a source-in filter when gradientResourceName is set. applyMask swaps in a new bitmap built from
 * the mask and the current bitmap. release drops the drawable, so it must be the last call: draw,
 * getDrawable, width and height all dereference it.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.graphics.ColorUtils
import com.drabelix.card.maker.free.greetings.base.MyApplication
import kotlin.math.roundToInt

open class MaskableDrawable(context: Context?, drawable: Drawable?) : Sticker() {
    var label = ""
    var gradientResourceName = ""
    var textureName = ""
    var maskName = ""
    var name = ""
    /**
     * Starts at 255. withAlpha stores its int argument here as a float without a range check.
     */
    var alpha = 255.0f
    var locked = false
    var ratio = 0.5f
    var color = Color.parseColor("#BABABA")
    /**
     * Set to true by applyMask and cleared by applyColor whenever it tints.
     */
    var masked = false
    private var visible = false
    private var drawable: Drawable? = null
    var layerIndex = 0
    var outlineWidth = 0
    var outlineColor = 0

    var bounds: Rect

    init {
        // This must run after the drawable property's null initializer above and before bounds is
        // computed, because width and height read the drawable.
        this.drawable = drawable
        // The constructor needs a non-null drawable despite the nullable parameter type. The
        // drawable starts hidden.
        this.drawable!!.setVisible(false, false)
        // Computed once here from the intrinsic size. setDrawable leaves it unchanged, and draw
        // stretches whatever drawable is current to these bounds.
        bounds = Rect(0, 0, width, height)
    }

    /**
     * Stores the alpha and forwards it to the wrapped drawable, then returns this so calls can be
     * chained.
     */
    open fun withAlpha(alpha: Int): MaskableDrawable {
        this.alpha = alpha.toFloat()
        drawable!!.alpha = alpha
        return this
    }

    //region applyColor
    fun applyColor(value: Int) {
        try {
            // Tinting only happens when a gradient resource name is set. Otherwise color and
            // masked stay as they are.
            if (gradientResourceName.isNotEmpty()) {
                color = value
                masked = false
                // Always 255, so the tint is opaque whatever alpha the value carried. For example,
                // 0x80FF0000 becomes 0xFFFF0000.
                val fullAlpha = 255.0f.roundToInt()
                val colorTop = ColorUtils.setAlphaComponent(value, fullAlpha)
                // SRC_IN keeps the drawable's alpha shape and fills it with the tint color.
                drawable!!.setColorFilter(
                    PorterDuffColorFilter(colorTop, PorterDuff.Mode.SRC_IN)
                )
            }
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }

    //endregion applyColor
    fun applyMask(maskBitmap: Bitmap): MaskableDrawable {
        // Draws the mask scaled to the drawable's intrinsic size into a blank ARGB bitmap, then
        // draws the current bitmap over it with DST_IN. The result keeps the mask's colors, scaled
        // by the current bitmap's alpha at each pixel.
        try {
            // Set before any work starts, so masked stays true even if a later step throws.
            masked = true
            val stickerBitmap =
                Bitmap.createBitmap(drawable!!.intrinsicWidth, drawable!!.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val maskedBitmap = Bitmap.createScaledBitmap(
                maskBitmap, drawable!!.intrinsicWidth,
                drawable!!.intrinsicHeight, true
            )
            val rectF = RectF()
            rectF.left = 0f
            rectF.top = 0f
            rectF.right = drawable!!.intrinsicWidth.toFloat()
            rectF.bottom = drawable!!.intrinsicHeight.toFloat()
            try {
                val c = Canvas(stickerBitmap)
                val paint = Paint()
                paint.isAntiAlias = true
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
                c.drawBitmap(maskedBitmap, 0f, 0f, null)
                // The current drawable must be a BitmapDrawable. Any other type throws
                // ClassCastException, which is printed, and the drawable is left unchanged.
                c.drawBitmap((drawable as BitmapDrawable).bitmap, 0f, 0f, paint)
                // Uses the application's resources, so the new drawable takes the display density
                // from them.
                setDrawable(BitmapDrawable(
                    MyApplication.getInstance().applicationContext.resources, stickerBitmap
                ))
            } catch (exc: Exception) {
                exc.printStackTrace()
            }
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
        // Returns this even when masking failed, so the return value does not report success.
        return this
    }

    //region setVisibility
    fun setVisibility(value: Boolean) {
        try {
            // The local flag decides whether draw does anything. The drawable's own flag is
            // updated to match, without restarting any animation.
            visible = value
            drawable!!.setVisible(value, false)
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }
    //endregion setVisibility

    open fun setDrawable(mDrawable: Drawable): MaskableDrawable {
        // Replaces the drawable but keeps bounds, alpha, color filter and visibility as they were.
        // The assignment happens before the cast, so a non-bitmap drawable is already stored when
        // the cast throws.
        drawable = mDrawable
        (mDrawable as BitmapDrawable).bitmap
        return this
    }

    override fun draw(canvas: Canvas) {
        // The canvas is saved and restored around the drawing so the matrix affects only this
        // sticker.
        if (visible) {
            canvas.save()
            canvas.concat(matrix)
            // Bounds are set again on every draw, so a drawable swapped in by setDrawable or
            // applyMask is scaled to the stored size.
            drawable!!.bounds = bounds
            drawable!!.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * Width and height read the current drawable each time, so they follow setDrawable.
     */
    override val height: Int
        get() = drawable!!.intrinsicHeight

    override val width: Int
        get() = drawable!!.intrinsicWidth

    override fun getDrawable(): Drawable {
        return drawable!!
    }

    /**
     * After this, every member that uses drawable with !! throws.
     */
    override fun release() {
        if (drawable != null) {
            drawable = null
        }
    }
}
