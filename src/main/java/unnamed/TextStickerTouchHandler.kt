/*
 * Forwards a touch-down on a text sticker to the sticker view's startTouch. Move and up events do
 * nothing, and stickerIndex is unused in all three callbacks.
 */
package unnamed

import android.view.MotionEvent
import com.drabelix.card.maker.free.greetings.views.sticker.TextStickerView

class TextStickerTouchHandler : StickerTouchCallback {
    override fun onStickerDown(textStickerView: TextStickerView, motionEvent: MotionEvent, stickerIndex: Int) {
        textStickerView.startTouch(motionEvent)
    }

    override fun onStickerMove(textStickerView: TextStickerView, motionEvent: MotionEvent, stickerIndex: Int) = Unit

    override fun onStickerUp(textStickerView: TextStickerView, motionEvent: MotionEvent, stickerIndex: Int) = Unit
}
