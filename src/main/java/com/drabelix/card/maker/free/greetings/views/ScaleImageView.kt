/*
 * Displays an image in a frame that the user can pan and pinch-zoom through an image matrix,
 * optionally cut to the shape of a mask bitmap. setFrame scales the drawable to cover the view and
 * sets the zoom floor. After that, onTouchEvent turns one-finger moves into translations and
 * two-finger spreads into zoomAt calls, each followed by constrainMatrix. Pan and zoom react only
 * while FrameUtils.selectedTag equals frameTag. Taps, presses and drags are forwarded to an
 * ImageTouchListener, and onDraw composites the image through the mask in an offscreen layer.
 */
package com.drabelix.card.maker.free.greetings.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.DragEvent
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import kotlin.math.sqrt

import unnamed.FrameUtils

class ScaleImageView : AppCompatImageView, View.OnTouchListener, View.OnDragListener {
    private val viewContext: Context
    /**
     * Upper bound enforced by zoomAt, and only when the requested factor is 1 or more.
     */
    private val maxScale = 10.0f
    private var imageMatrix: Matrix
    private val matrixValues = FloatArray(9)
    /**
     * View size in pixels, written only by setFrame for the selected frame; constrainMatrix and
     * zoomAt measure against it and see 0 until then.
     */
    var mWidth = 0
    var mHeight = 0
    private var drawableWidth = 0
    private var drawableHeight = 0
    private var fitScale = 0f
    private var minScale = 0f
    /**
     * Distance between the first two pointers at the previous pinch step, so each move scales by
     * the change since then.
     */
    private var lastSpacing = 0f
    /**
     * Set on a two-pointer down and cleared when an up event reports at most one pointer; while
     * set, panning is skipped.
     */
    private var pinching = false
    private var lastX = 0
    private var lastY = 0

    /**
     * Only the X scale is read; every postScale here uses equal X and Y factors, so it stands for
     * both axes.
     */
    val mScale: Float
        get() = getMatrixValue(imageMatrix, Matrix.MSCALE_X)

    val mTranslateX: Float
        get() = getMatrixValue(imageMatrix, Matrix.MTRANS_X)

    val mTranslateY: Float
        get() = getMatrixValue(imageMatrix, Matrix.MTRANS_Y)

    /**
     * Each check rereads the matrix, so it sees earlier corrections. Example: image width 80, view
     * 100, tx 5: the first check moves tx to 20, the second back to 0, and centering adds 10,
     * leaving a 10 px margin each side. When the image is larger, tx ends within [-(imageWidth -
     * mWidth), 0].
     */
    fun constrainMatrix() {
        val imageWidth: Int = ((this.drawableWidth * this.mScale)).toInt()
        val imageHeight: Int = ((this.drawableHeight * this.mScale)).toInt()
        if (this.mTranslateX < -(imageWidth - this.mWidth)) {
            this.imageMatrix.postTranslate(-(mTranslateX + imageWidth - this.mWidth), 0f)
        }
        if (this.mTranslateX > 0) {
            this.imageMatrix.postTranslate(-this.mTranslateX, 0f)
        }
        if (this.mTranslateY < -(imageHeight - this.mHeight)) {
            this.imageMatrix.postTranslate(0f, -(mTranslateY + imageHeight - this.mHeight))
        }
        if (this.mTranslateY > 0) {
            this.imageMatrix.postTranslate(0f, -this.mTranslateY)
        }
        if (imageWidth < this.mWidth) {
            this.imageMatrix.postTranslate(((this.mWidth - imageWidth) / 2).toFloat(), 0f)
        }
        if (imageHeight < this.mHeight) {
            this.imageMatrix.postTranslate(0f, ((this.mHeight - imageHeight) / 2).toFloat())
        }
        setImageMatrix(this.imageMatrix)
    }

    /**
     * Fills the shared matrixValues array, so each call overwrites the previous read.
     */
    fun getMatrixValue(matrix: Matrix, matrixEntry: Int): Float {
        matrix.getValues(matrixValues)
        return matrixValues[matrixEntry]
    }

    /**
     * Listeners are registered only when a drawable is present, but the detector is rebuilt on
     * every call, including from setImageBitmap and setImageResource.
     */
    fun setupGestureDetector() {
        this.scaleType = ScaleType.MATRIX
        val drawable: Drawable? = this.drawable
        if (drawable != null) {
            this.drawableWidth = drawable.intrinsicWidth
            this.drawableHeight = drawable.intrinsicHeight
            setOnTouchListener(this)
            setOnDragListener(this)
        }

        gestureDetector = GestureDetector(
            this.viewContext,
            object : GestureDetector.SimpleOnGestureListener() {

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    if (this@ScaleImageView.imageTouchListener != null) {
                        // The tag must hold integer text, as toInt is applied to it; a null or
                        // empty tag keeps the previous frameTag.
                        if (this@ScaleImageView.tag != null && this@ScaleImageView.tag.toString().isNotEmpty()) {
                            this@ScaleImageView.frameTag = this@ScaleImageView.tag.toString().toInt()
                        }
                        this@ScaleImageView.imageTouchListener!!.onSingleTap(e, this@ScaleImageView.frameTag)
                    }
                    return true
                }

                override fun onDown(e: MotionEvent): Boolean {
                    if (this@ScaleImageView.imageTouchListener != null) {
                        if (this@ScaleImageView.tag != null && this@ScaleImageView.tag.toString().isNotEmpty()) {
                            this@ScaleImageView.frameTag = this@ScaleImageView.tag.toString().toInt()
                        }
                        // For ACTION_DOWN this result becomes the detector's return value, so true
                        // makes onTouchEvent return before the pan code records lastX and lastY.
                        return this@ScaleImageView.imageTouchListener!!.onTouch(
                            this@ScaleImageView,
                            e
                        )
                    }
                    return false
                }

                override fun onDoubleTap(event: MotionEvent): Boolean {
                    if (this@ScaleImageView.imageTouchListener != null) {
                        imageTouchListener!!.onFrameDoubleTap(event)
                    }
                    return super.onDoubleTap(event)
                }

                override fun onLongPress(event: MotionEvent) {
                    super.onLongPress(event)
                    if (imageTouchListener != null) {
                        imageTouchListener!!.onFrameLongPress(this@ScaleImageView, event)
                    }
                }
            })
    }

    constructor(context: Context) : super(context, null) {
        this.viewContext = context
        this.setupGestureDetector()
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        this.viewContext = context
        this.setupGestureDetector()
    }

    /**
     * Runs before either constructor's body, so the matrix exists when setupGestureDetector is
     * called.
     */
    init {
        this.imageMatrix = Matrix()
    }

    fun spacing(x1: Float, x2: Float, y1: Float, y2: Float): Float {
        val x = x1 - x2
        val y = y1 - y2
        return sqrt(((x * x) + (y * y)).toDouble()).toFloat()
    }

    /**
     * The listener must be set before any drag reaches this view, as it is dereferenced with !!.
     * Returning true for these actions keeps the view receiving the drag.
     */
    override fun onDrag(view: View, dragEvent: DragEvent): Boolean {
        imageTouchListener!!.onDragEvent(view, dragEvent)
        return when (dragEvent.action) {
            DragEvent.ACTION_DRAG_STARTED,
            DragEvent.ACTION_DRAG_LOCATION,
            DragEvent.ACTION_DROP,
            DragEvent.ACTION_DRAG_ENDED,
            DragEvent.ACTION_DRAG_ENTERED,
            DragEvent.ACTION_DRAG_EXITED -> true
            else -> false
        }
    }

    /**
     * Hands the event to the base ImageView handling; when that returns true, the view's dispatch
     * does not call this class's onTouchEvent.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (gestureDetector != null) {
            if (gestureDetector!!.onTouchEvent(event)) {
                return true
            }
        }
        // Only the view whose tag is currently selected reacts to pan and zoom
        val selectedTag = FrameUtils.selectedTag
        if (selectedTag == -1) {
            return true
        }
        if (selectedTag != frameTag) {
            return true
        }
        val pointerCount = event.pointerCount

        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_2_DOWN -> {
                // The spacing is recorded here, so the zoom step just below measures span 0 and
                // applies factor (0 + 1)^2 = 1.
                if (pointerCount >= 2) {
                    lastSpacing = this.spacing(event.getX(0), event.getX(1), event.getY(0), event.getY(1))
                    pinching = true
                } else {
                    lastX = event.x.toInt()
                    lastY = event.y.toInt()
                }
                if (pointerCount >= 2 && pinching) {
                    val spacing = this.spacing(event.getX(0), event.getX(1), event.getY(0), event.getY(1))
                    val span = spacing - lastSpacing
                    // The spread change is divided by the view diagonal, then 1 is added and the
                    // result squared. Example: a 300x400 view has diagonal 500; fingers moving 50
                    // px apart give 0.1, so the factor is 1.1 squared, 1.21, applied around the
                    // view center.
                    var scale = span / sqrt(((mWidth * mWidth) + (mHeight * mHeight)).toDouble()).toFloat()
                    lastSpacing = spacing
                    scale += 1F
                    scale *= scale
                    zoomAt(scale.toFloat(), mWidth / 2, mHeight / 2)
                    constrainMatrix()
                } else if (!pinching) {
                    // Offset is old minus new, so the image moves by new minus old: a finger going
                    // from x 100 to 120 shifts it 20 px right.
                    val xOffset = this.lastX - event.x.toInt()
                    val yOffset = this.lastY - event.y.toInt()
                    this.lastX = event.x.toInt()
                    this.lastY = event.y.toInt()
                    this.imageMatrix.postTranslate((-xOffset).toFloat(), (-yOffset).toFloat())
                    this.constrainMatrix()
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (pointerCount >= 2 && pinching) {
                    val spacing = this.spacing(event.getX(0), event.getX(1), event.getY(0), event.getY(1))
                    val span = spacing - lastSpacing
                    var scale = span / sqrt(((mWidth * mWidth) + (mHeight * mHeight)).toDouble()).toFloat()
                    lastSpacing = spacing
                    scale += 1F
                    scale *= scale
                    zoomAt(scale.toFloat(), mWidth / 2, mHeight / 2)
                    constrainMatrix()
                } else if (!pinching) {
                    val xOffset = this.lastX - event.x.toInt()
                    val yOffset = this.lastY - event.y.toInt()
                    this.lastX = event.x.toInt()
                    this.lastY = event.y.toInt()
                    this.imageMatrix.postTranslate((-xOffset).toFloat(), (-yOffset).toFloat())
                    this.constrainMatrix()
                }
            }

            MotionEvent.ACTION_UP -> {
                // On the final lift the event still counts the leaving pointer, so a count of 1
                // means no fingers remain.
                if (event.pointerCount <= 1) {
                    pinching = false
                }
            }

            MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_POINTER_2_UP -> if (event.pointerCount <= 1) {
                pinching = false
            }
        }
        return true
    }

    /**
     * Other frames keep their matrix and only get their layout frame set.
     */
    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        if (frameTag != -1 && FrameUtils.selectedTag == frameTag) {
            this.mWidth = r - l
            this.mHeight = b - t
            this.imageMatrix.reset()
            // Width-fit is tried first; if the scaled height falls short, height-fit is used
            // instead, so the image covers the view and is centered on the overflowing axis.
            // Example: view 400x400, drawable 800x400: 0.5 gives height 200, so scale becomes 1.0
            // and x shifts by (400 - 800) / 2 = -200.
            this.fitScale = mWidth.toFloat() / drawableWidth.toFloat()
            var xTranslate = 0
            var yTranslate = 0
            if (fitScale * drawableHeight < mHeight) {
                this.fitScale = this.mHeight.toFloat() / this.drawableHeight.toFloat()
                this.imageMatrix.postScale(this.fitScale, this.fitScale)
                xTranslate = ((this.mWidth - this.drawableWidth * this.fitScale) / 2).toInt()
            } else {
                this.imageMatrix.postScale(this.fitScale, this.fitScale)
                yTranslate = ((this.mHeight - this.drawableHeight * this.fitScale) / 2).toInt()
            }
            this.imageMatrix.postTranslate(xTranslate.toFloat(), yTranslate.toFloat())
            setImageMatrix(this.imageMatrix)
            // The fitted size becomes the zoom floor. The matrix already holds it, so zoomAt is
            // applied with a factor of 1 here.
            this.minScale = this.fitScale
            this.zoomAt(1f, mWidth / 2, mHeight / 2)
            this.constrainMatrix()
        }
        return super.setFrame(l, t, r, b)
    }

    override fun setImageURI(mUri: Uri?) {
        super.setImageURI(mUri)
    }

    /**
     * The factor is clamped so the resulting scale stays within [minScale, maxScale]: at scale 8 a
     * request of 1.5 would reach 12, so 10 / 8 = 1.25 is used. Scaling happens about the origin;
     * the first translation recenters it on the view center and the next two shift by the offset
     * of (xScreen, yScreen) from that center, which is zero for every call in this class.
     */
    fun zoomAt(requestedScale: Float, xScreen: Int, yScreen: Int) {
        var fScale = requestedScale
        if (mScale * requestedScale < minScale) {
            fScale = minScale / mScale
        }
        if (requestedScale >= 1 && (mScale * requestedScale) > maxScale) {
            fScale = maxScale / mScale
        }

        imageMatrix.postScale(fScale, fScale)
        imageMatrix.postTranslate(-(mWidth * fScale - mWidth) / 2, -(mHeight * fScale - mHeight) / 2)
        imageMatrix.postTranslate(-(xScreen - mWidth / 2f) * fScale, 0F)
        imageMatrix.postTranslate(0F, -(yScreen - mHeight / 2f) * fScale)

        setImageMatrix(imageMatrix)
    }

    /**
     * Rereads the new drawable's size, then refits through setFrame with the current bounds.
     */
    override fun setImageBitmap(bm: Bitmap?) {
        this.scaleType = ScaleType.MATRIX
        super.setImageBitmap(bm)
        fitScale = 1.0f
        this.setupGestureDetector()
        setFrame(left, top, right, bottom)
    }

    /**
     * Rereads the drawable size but does not refit; the fit waits for the next setFrame.
     */
    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        this.setupGestureDetector()
    }

    private var gestureDetector: GestureDetector? = null

    private var maskBitmap: Bitmap? = null

    /**
     * Only the mask's alpha matters in onDraw; the fixed tint color shows when bgColor puts the
     * mask itself on display.
     */
    fun setMaskBitmap(bitmap: Bitmap) {
        maskBitmap = tintBitmap(bitmap, Color.parseColor("#e5e5e5"))
        invalidate()
    }

    private var imageTouchListener: ImageTouchListener? = null

    fun setImageTouchListener(imageTouchListener: ImageTouchListener) {
        this.imageTouchListener = imageTouchListener
    }

    var originalFilePath: String? = null
    var maskFilePath: String? = null
    // Not mTag: View declares a field of that name, which Kotlin resolved in place of this property.
    var frameTag = -1

    var tintColorName = ""
    var tintColor = 0
    var filterName = ""

    var rotationAngle = 0f
    var flipX = -1
    var flipY = -1
    var tintAlpha = 0.5f

    /**
     * Needs maskBitmap to be set, as it is dereferenced with !!; the displayed image becomes the
     * mask filled with this color, refitted by setImageBitmap.
     */
    var bgColor: Int = Color.BLACK
        set(value) {
            field = value
            setImageBitmap(null) // Clears the bitmap
            setImageBitmap(tintBitmap(maskBitmap!!, field))// Sets the modified bitmap
        }

    interface ImageTouchListener {
        fun onSingleTap(event: MotionEvent, mTag: Int)

        fun onFrameLongPress(view: View, event: MotionEvent)
        fun onTouch(view: View, event: MotionEvent): Boolean
        fun onFrameDoubleTap(event: MotionEvent)
        fun onDragEvent(view: View, event: DragEvent)
    }

    /**
     * SRC_IN keeps each pixel's alpha and replaces its color, giving the input's shape in solid
     * color on a new bitmap of the same size; the input is only read.
     */
    fun tintBitmap(bit: Bitmap, color: Int): Bitmap {
        val paint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = false
            colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
        val bmap = Bitmap.createBitmap(bit.width, bit.height, Bitmap.Config.ARGB_8888)
        Canvas(bmap).apply {
            drawBitmap(bit, 0f, 0f, paint)
        }
        return bmap
    }

    /**
     * With a mask, the mask is stretched to the view bounds in an offscreen layer, then the image
     * is drawn over it in SRC_IN, so it shows only where the mask is opaque. The drawable must
     * then be a BitmapDrawable, as it is cast.
     */
    override fun onDraw(canvas: Canvas) {
        var csavel: Int

        val drawable: Drawable? = this.drawable
        if (maskBitmap != null && drawable != null) {
            val mWidth = this.width
            val mHeight = this.height
            val boundsF = RectF(0f, 0f, mWidth.toFloat(), mHeight.toFloat())
            val paint = (drawable as BitmapDrawable).paint
            csavel = canvas.saveLayer(boundsF, null, Canvas.ALL_SAVE_FLAG)
            paint.apply {
                isAntiAlias = true
                isFilterBitmap = false
            }
            // Clears the layer so only the mask's alpha decides what shows.
            canvas.drawARGB(0, 0, 0, 0)
            paint.setColor(Color.WHITE)

            val src = Rect(0, 0, maskBitmap!!.width, maskBitmap!!.height)
            val dst = boundsF
            canvas.drawBitmap(maskBitmap!!, src, dst, null)
            paint.setColor(Color.WHITE)
            // The paint belongs to the drawable, so its mode is restored after drawing to leave
            // later draws unaffected.
            val previousMode = paint.xfermode
            paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
            super.onDraw(canvas)
            paint.setXfermode(previousMode)
            canvas.restoreToCount(csavel)

        } else {
            super.onDraw(canvas)
        }
    }

    /**
     * maskFilePath, frameTag, flips and the matrix keep their values.
     */
    fun resetState() {
        try {
            originalFilePath = null
            filterName = ""
            rotationAngle = 0f
            tintColorName = ""
            tintColor = 0
            tintAlpha = 0.5f

            postDelayed({
            }, 16)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
