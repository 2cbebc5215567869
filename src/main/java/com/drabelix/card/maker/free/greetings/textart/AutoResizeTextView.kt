/*
 * Text view that shrinks its text size until the text fits the view's padded content box,
 * searching between a minimum size and a requested ceiling. Text, size, line, spacing and typeface
 * setters all funnel into refitText and then resizeText, which binary-searches candidate sizes
 * with AutoSizeCallback and applies the winner through the superclass setter. Fitted sizes can be
 * cached by text length in textSizeCache, so each setter that changes measurement clears it. No
 * fitting happens until initialize has run at the end of a constructor.
 */
package com.drabelix.card.maker.free.greetings.textart

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import unnamed.AutoSizeCallback

class AutoResizeTextView : AppCompatTextView {

    val scratchRect = RectF()
    /**
     * 0 gives start, 1 centre and 2 end alignment, each vertically centred; any other value is
     * stored but leaves gravity unchanged.
     */
    var textGravityIndex: Int = 1
        set(value) {
            field = value
            when (value) {
                0 -> {
                    this.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                }
                1 -> {
                    this.gravity = Gravity.CENTER
                }
                2 -> {
                    this.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                }
            }
        }
    /**
     * Bounds reused by every search: right and bottom are reset on each resize, while left and top
     * stay 0.
     */
    private var textBounds: RectF? = null
    @JvmField
    var textSizeCache: SparseIntArray? = null
    var textPaint: TextPaint? = null
    /**
     * Upper bound of the size search; the setTextSize overrides write here instead of changing the
     * displayed size.
     */
    private var originalTextSize: Float = 0.0f
    private var maxLines: Int = 0
    private var initialized: Boolean = false
    private var lineSpacingMultiplier: Float = 1.0f
    private var minTextSize: Float = 14.0f
    var availableWidth = 0
    var fontName: String = ""
    private var fontTypeface: Typeface? = null
    private var textColor = Color.BLACK
    var lineSpacingAdd: Float = 0.0f
    private var lineSpacingIndex = 0
    private var letterSpacingIndex = 0
    @JvmField
    var cacheEnabled: Boolean = false

    private val textSizeTester = AutoSizeCallback(this)

    /**
     * resizeText reads a negative result as fitting with room to grow, a positive one as too
     * large, and zero as an exact fit.
     */
    interface SizeTester {
        fun measureFit(size: Int, rect: RectF): Int
    }

    var lineSpacing: Int
        get() = lineSpacingIndex
        set(value) {
            lineSpacingIndex = value
            // The index picks a multiplier of 1 + index/10, so 3 gives 1.3 and -4 gives 0.6; -2
            // and any value outside -10..10 fall to 1.0.
            when ("$lineSpacingIndex") {
                "-1" -> this.setLineSpacing(0.0f, 0.9f)
                "0" -> this.setLineSpacing(0.0f, 1.0f)
                "1" -> this.setLineSpacing(0.0f, 1.1f)
                "2" -> this.setLineSpacing(0.0f, 1.2f)
                "3" -> this.setLineSpacing(0.0f, 1.3f)
                "4" -> this.setLineSpacing(0.0f, 1.4f)
                "5" -> this.setLineSpacing(0.0f, 1.5f)
                "6" -> this.setLineSpacing(0.0f, 1.6f)
                "7" -> this.setLineSpacing(0.0f, 1.7f)
                "8" -> this.setLineSpacing(0.0f, 1.8f)
                "9" -> this.setLineSpacing(0.0f, 1.9f)
                "10" -> this.setLineSpacing(0.0f, 2.0f)
                "-3" -> this.setLineSpacing(0.0f, 0.8f)
                "-4" -> this.setLineSpacing(0.0f, 0.7f)
                "-5" -> this.setLineSpacing(0.0f, 0.6f)
                "-6" -> this.setLineSpacing(0.0f, 0.5f)
                "-7" -> this.setLineSpacing(0.0f, 0.4f)
                "-8" -> this.setLineSpacing(0.0f, 0.3f)
                "-9" -> this.setLineSpacing(0.0f, 0.2f)
                "-10" -> this.setLineSpacing(0.0f, 0.1f)
                else -> this.setLineSpacing(0.0f, 1.0f)
            }
            this.invalidate()
        }

    var latterSpacing: Int
        get() = letterSpacingIndex
        set(value) {
            letterSpacingIndex = value
            // Each step is 1/20 em, so an index of 4 gives 0.2 em.
            this.setLetterSpacing((letterSpacingIndex.toFloat() / 20))
            this.invalidate()
        }

    fun getmTextColor(): Int {
        return textColor
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        initialize()
    }

    /**
     * Copies the current paint for measuring and takes the current text size as the ceiling;
     * initialized is set last, so refits requested while the superclass constructor runs return
     * early.
     */
    fun initialize() {
        textPaint = TextPaint(this.paint)
        if (fontTypeface != null) {
            textPaint!!.typeface = fontTypeface
        }

        originalTextSize = this.textSize
        textBounds = RectF()

        textSizeCache = SparseIntArray()

        // 0 becomes -1, the same value setSingleLine(false) stores.
        if (this.maxLines == 0) {
            this.maxLines = -1
        }
        initialized = true
    }

    fun refitText() {
        val text = this.text.toString()
        resizeText()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Cleared first because cached sizes were fitted to the old dimensions.
        textSizeCache!!.clear()
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw || h != oldh) {
            this.refitText()
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, after: Int) {
        super.onTextChanged(text, start, before, after)
        this.refitText()
    }


    /**
     * Picks the largest size the tester accepts and applies it in pixels through the superclass
     * setter rather than this class's override, which would only move the ceiling.
     */
    public fun resizeText() {
        if (!initialized) {
            return
        }
        val targetHeight =
            this.measuredHeight - this.compoundPaddingBottom - this.compoundPaddingTop

        // Padding is removed before measuring; only the width is clamped at 0.
        availableWidth = this.measuredWidth - this.compoundPaddingLeft - this.compoundPaddingRight
        if (availableWidth < 0) {
            availableWidth = 0
        }

        this.textBounds?.let {
            it.right = availableWidth.toFloat()
            it.bottom = targetHeight.toFloat()

            var low = this.minTextSize.toInt()
            var high = this.originalTextSize.toInt()
            // Binary search between the minimum and the current text size, keeping the last size that fit.
            if (!cacheEnabled) {
                var size = low
                // The ceiling itself is excluded: with minTextSize 14 and a ceiling of 40 the
                // search covers 14..39 and first tries (14 + 39) ushr 1 = 26.
                high--
                while (low <= high) {
                    val mid = low + high ushr 1
                    val fit = textSizeTester.measureFit(mid, it)
                    // A fitting size moves low past mid while size keeps the old low, a too-large
                    // size lowers high and size follows it, and zero stops at mid.
                    if (fit < 0) {
                        size = low
                        low = mid + 1
                    } else if (fit > 0) {
                        high = mid - 1
                        size = high
                    } else {
                        size = mid
                        break
                    }
                }

                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
            } else {
                // The key is only the length, so two texts of equal length share one size until
                // something clears the cache.
                val text = this.text.toString()
                val textLength = text.length
                var result = this.textSizeCache?.get(textLength) ?: 0
                if (result == 0) {
                    result = low
                    high--
                    while (low <= high) {
                        val size = low + high ushr 1
                        val fit = textSizeTester.measureFit(size, it)
                        if (fit < 0) {
                            result = low
                            low = size + 1
                        } else if (fit > 0) {
                            high = size - 1
                            result = high
                        } else {
                            result = size
                            break
                        }
                    }

                    this.textSizeCache?.put(textLength, result)
                }
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, result.toFloat())
            }
        }

    }

    /**
     * Returns this class's field, which setLines, setMaxLines and setSingleLine update alongside
     * the superclass.
     */
    override fun getMaxLines(): Int {
        return this.maxLines
    }

    override fun setLines(lines: Int) {
        super.setLines(lines)
        this.maxLines = lines
        this.refitText()
    }

    override fun setMaxLines(lines: Int) {
        super.setMaxLines(lines)
        this.maxLines = lines
        this.refitText()
    }

    fun setMinTextSize(minTextSize: Float) {
        this.minTextSize = minTextSize
        this.refitText()
    }

    override fun setSingleLine() {
        super.setSingleLine()
        this.maxLines = 1
        this.refitText()
    }

    override fun setSingleLine(singleLine: Boolean) {
        super.setSingleLine(singleLine)
        this.maxLines = if (singleLine) 1 else -1
        this.refitText()
    }

    override fun setText(text: CharSequence, type: TextView.BufferType) {
        super.setText(text, type)
        this.refitText()
    }

    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        textColor = color
        invalidate()
    }

    override fun setTextSize(size: Float) {
        // Stored as given without unit conversion; the displayed size changes only through the
        // refit.
        this.originalTextSize = size
        textSizeCache?.clear()
        this.refitText()
    }

    override fun setTextSize(unit: Int, size: Float) {
        val c = context
        // The value is converted to pixels with the display metrics before it becomes the new
        // ceiling.
        val r = c?.resources ?: Resources.getSystem()
        this.originalTextSize =
            TypedValue.applyDimension(unit, size, r.displayMetrics)
        textSizeCache?.clear()
        this.refitText()
    }

    override fun setTypeface(typeface: Typeface?) {
        super.setTypeface(typeface)
        this.fontTypeface = typeface

        // Skipped during the superclass constructor; initialize later applies the stored typeface
        // to the measuring paint.
        if (initialized) {
            textPaint?.let {
                it.typeface = typeface
            }

            textSizeCache?.clear()
            this.refitText()
        }
    }

    /**
     * Letter spacing changes text width: the measuring paint takes it too, and the size is refitted.
     */
    override fun setLetterSpacing(letterSpacing: Float) {
        super.setLetterSpacing(letterSpacing)
        textPaint?.letterSpacing = letterSpacing
        textSizeCache?.clear()
        this.refitText()
    }

    override fun setLineSpacing(add: Float, mult: Float) {
        super.setLineSpacing(add, mult)
        lineSpacingMultiplier = mult
        lineSpacingAdd = add
        textSizeCache?.clear()
        this.refitText()
    }


}
