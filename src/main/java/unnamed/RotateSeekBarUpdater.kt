/*
 * Syncs the rotate seek bar with the current sticker's angle, shifted into the non-negative range
 * and rounded to a whole number.
 */
package unnamed

import androidx.appcompat.widget.AppCompatSeekBar

import kotlin.math.roundToInt
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import com.drabelix.card.maker.free.greetings.views.sticker.TextStickerView

class RotateSeekBarUpdater(private val activity: WorkSpaceActivity) : Runnable {
    /**
     * roundToInt rounds halves upward, so an angle of 12.5 gives 13; setting progress clamps the
     * value to the seek bar's own range.
     */
    override fun run() {
        // Throws ClassCastException if the current sticker is not a MaskableDrawable. Negative
        // angles are shifted by 360 before d1, so -30 becomes 330 and 45 stays 45.
        activity.findViewById<AppCompatSeekBar>(ViewIds.seekBarTextRotate)
            .progress = (
            if ((activity.findViewById<TextStickerView>(
                    ViewIds.stickerLayout
                ).currentSticker as MaskableDrawable).getCurrentAngle() < 0) {
                (activity.findViewById<TextStickerView>(ViewIds.stickerLayout).currentSticker as MaskableDrawable)
                    .getCurrentAngle() + 360
            } else {
                (activity.findViewById<TextStickerView>(ViewIds.stickerLayout)
                    .currentSticker as MaskableDrawable)
                    .getCurrentAngle()
            }
        ).roundToInt()
    }
}
