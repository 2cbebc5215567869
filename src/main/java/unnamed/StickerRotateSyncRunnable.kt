/*
 * Copies the current sticker's angle into the rotate SeekBar, first shifting negative angles into
 * the positive range.
 */
package unnamed

import androidx.appcompat.widget.AppCompatSeekBar
import kotlin.math.roundToInt
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import com.drabelix.card.maker.free.greetings.views.sticker.TextStickerView

/**
 * Keeps rotate SeekBar aligned with the current sticker's rotation.
 */
class StickerRotateSyncRunnable(private val activity : WorkSpaceActivity) : Runnable {

    override fun run() {
        val rotateSeekBar: AppCompatSeekBar = activity.findCachedViewById(ViewIds.seekBarTextRotate) as AppCompatSeekBar
        // Requires a selected sticker, because a null currentSticker fails the cast to
        // MaskableDrawable.
        val currentSticker: MaskableDrawable = (activity.findCachedViewById(ViewIds.stickerLayout) as TextStickerView).currentSticker as MaskableDrawable

        var rotation = currentSticker.getCurrentAngle()
        // Example: -30 becomes 330 and sets progress 330; an angle of 359.6 rounds to 360.
        if (rotation < 0F) {
            rotation += 360F
        }
        rotateSeekBar.setProgress(rotation.roundToInt())
    }
}
