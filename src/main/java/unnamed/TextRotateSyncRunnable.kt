package unnamed

import androidx.appcompat.widget.AppCompatSeekBar
import kotlin.math.roundToInt
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import com.drabelix.card.maker.free.greetings.views.sticker.TextStickerView

/** Sets the rotate seek bar to the current sticker's angle. */
class TextRotateSyncRunnable(private val cx: WorkSpaceActivity) : Runnable {
    override fun run() {
        val sb = cx.findViewById<AppCompatSeekBar>(R.id.seekBarTextRotate)
        // The cast throws when there is no current sticker or it is not a MaskableDrawable.
        // Negative angles are shifted by 360, so -30 becomes 330. Non-negative angles pass through
        // unchanged.
        val deg = if ((cx.findViewById<TextStickerView>(R.id.stickerLayout).currentSticker as MaskableDrawable).getCurrentAngle() < 0) {
            (cx.findViewById<TextStickerView>(R.id.stickerLayout).currentSticker as MaskableDrawable).getCurrentAngle() + 360
        } else {
            (cx.findViewById<TextStickerView>(R.id.stickerLayout).currentSticker as MaskableDrawable).getCurrentAngle()
        }
        sb.progress = deg.roundToInt()
    }
}
