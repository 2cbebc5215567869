package unnamed

import android.view.MotionEvent
import com.drabelix.card.maker.free.greetings.views.sticker.TextStickerView

/**
 * Only up events act, each calling handleIconEvent on the sticker view. Down and move events are
 * ignored.
 */
class TextStickerActionListener : StickerTouchCallback {

    override fun onStickerDown(textStickerView: TextStickerView, motionEvent: MotionEvent, i: Int) {
    }

    override fun onStickerMove(textStickerView: TextStickerView, motionEvent: MotionEvent, i: Int) {
    }

    override fun onStickerUp(textStickerView: TextStickerView, motionEvent: MotionEvent, i: Int) {
        textStickerView.handleIconEvent()
    }
}
