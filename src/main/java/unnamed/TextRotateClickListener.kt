/*
 * Rotates the current selection by one degree per click. For a text, it rotates the text view
 * whose tag matches the selected text layout and keeps its angle in the seek bar's range. For a
 * sticker, it post-rotates the MaskableDrawable's matrix about its center and posts
 * TextRotateSyncRunnable to copy the new angle to the seek bar. Other element types are ignored.
 */
package unnamed

import android.graphics.Matrix
import android.view.View
import androidx.appcompat.widget.AppCompatSeekBar
import kotlin.math.roundToInt
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.constants.ElementType
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import com.drabelix.card.maker.free.greetings.views.sticker.TextStickerView

/** One-degree rotation step forward. */
class TextRotateClickListener(private val contextRef: WorkSpaceActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // A text rotates the selected text layout, a sticker the current sticker
        when (contextRef.selectedElementType) {
            ElementType.TX -> {
                if (null == contextRef.selectedTextLayout) return
                // Only the first view with a matching tag is rotated, then the loop breaks.
                for (i in contextRef.textViews.indices) {
                    if (contextRef.textViews[i].tag == contextRef.selectedTextLayout!!.tag) {
                        var r = contextRef.textViews[i].rotation
                        // Worked example: -0.5 becomes 359.5, plus 1 gives 360.5, which wraps to
                        // 0.5. 359 becomes 360 and stays there, since the wrap check is strictly
                        // greater.
                        if (r < 0) {
                            r += 360f
                        }
                        r += 1f
                        if (r > 360) {
                            r -= 360f
                        }
                        contextRef.textViews[i].setRotationAngle(r)
                        contextRef.findViewById<AppCompatSeekBar>(R.id.seekBarTextRotate).progress =
                            r.roundToInt()
                        break
                    }
                }
            }
            ElementType.STK -> {
                // With no current sticker, nothing happens. The casts below throw if the sticker
                // is not a MaskableDrawable.
                if (contextRef.findViewById<TextStickerView>(R.id.stickerLayout).currentSticker != null) {
                    // The matrix is copied, rotated, then written back with set, so the drawable
                    // keeps its own Matrix instance.
                    val matrix = Matrix()
                    matrix.set((contextRef.findViewById<TextStickerView>(R.id.stickerLayout).currentSticker as MaskableDrawable).matrix)
                    val entityScaleState = contextRef.findViewById<TextStickerView>(R.id.stickerLayout).currentSticker as MaskableDrawable
                    matrix.postRotate(
                        1f,
                        entityScaleState.getCenterPoint().x,
                        (contextRef.findViewById<TextStickerView>(R.id.stickerLayout).currentSticker as MaskableDrawable).getCenterPoint().y
                    )
                    val s = contextRef.findViewById<TextStickerView>(R.id.stickerLayout).currentSticker as MaskableDrawable
                    s.matrix.set(matrix)
                    // invalidate redraws the sticker, and the seek bar is synced afterwards by the
                    // posted runnable.
                    contextRef.findViewById<TextStickerView>(R.id.stickerLayout).invalidate()
                    contextRef.findViewById<TextStickerView>(R.id.stickerLayout).post(TextRotateSyncRunnable(contextRef))
                }
            }
            else -> {}
        }
    }
}
