/*
 * Declares the down, move and up callbacks a TextStickerView reports, each with the touch event
 * and the sticker's index.
 */
package unnamed

import android.view.MotionEvent
import com.drabelix.card.maker.free.greetings.views.sticker.TextStickerView

interface StickerTouchCallback {
    fun onStickerDown(sticker: TextStickerView, event: MotionEvent, stickerIndex: Int)
    fun onStickerMove(sticker: TextStickerView, event: MotionEvent, stickerIndex: Int)
    fun onStickerUp(sticker: TextStickerView, event: MotionEvent, stickerIndex: Int)
}
