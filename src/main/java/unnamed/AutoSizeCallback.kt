/*
 * Answers whether the view's text fits a given space at a trial text size, as a SizeTester for
 * AutoResizeTextView. measureFit sets the view's textPaint to the trial size and writes the text's
 * extent into the view's scratchRect. It returns -1 when the text fits and 1 when it does not.
 * Because the paint and the rect belong to the view, the paint keeps the last size tried.
 */
package unnamed

import android.annotation.TargetApi
import android.graphics.RectF
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import com.drabelix.card.maker.free.greetings.textart.AutoResizeTextView

class AutoSizeCallback(val view: AutoResizeTextView) : AutoResizeTextView.SizeTester {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Suppress("DEPRECATION")
    override fun measureFit(size: Int, availableSPace: RectF): Int {
        val textPaint = view.textPaint!!
        textPaint.textSize = size.toFloat()
        val text = view.text.toString()
        val maxLines = view.maxLines
        when {
            // one line only
            maxLines == 1 -> {
                // A single line needs only the font spacing for height and the measured advance
                // for width.
                view.scratchRect.apply {
                    bottom = textPaint.getFontSpacing()
                    right = textPaint.measureText(text)
                }
            }
            else -> {
                val layout = StaticLayout(
                    text,
                    view.textPaint,
                    view.availableWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    view.lineSpacingMultiplier,
                    view.lineSpacingAdd,
                    true
                )
                // return early if we have more lines
                if (view.maxLines != -1 && layout.lineCount > view.maxLines) {
                    return 1
                }
                view.scratchRect.bottom = layout.height.toFloat()
                val lineCount = layout.lineCount
                var maxWidth = -1
                // The width is the widest line, truncated to an int.
                for (i in 0 until lineCount) {
                    maxWidth =
                        if (maxWidth < layout.getLineWidth(i)) {
                            layout.getLineWidth(i).toInt()
                        } else {
                            maxWidth
                        }
                }
                view.scratchRect.right = maxWidth.toFloat()
            }
        }
        view.scratchRect.offsetTo(0f, 0f)
        // The rect is moved to the origin first. So, for a 0,0,100,50 space, an 80 by 40 extent
        // gives -1 and a 120 by 40 extent gives 1; every non-containing case gives 1.
        return if (availableSPace.contains(view.scratchRect)) {
            -1
        } else if (view.scratchRect.bottom < availableSPace.bottom && view.scratchRect.right > availableSPace.right) {
            1
        } else {
            // too big
            1
        }
    }
}
