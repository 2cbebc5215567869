/*
 * Touch callback that acts only on move events, reporting the view's current sticker to its
 * operation listener.
 */
package unnamed

import android.view.MotionEvent
import com.drabelix.card.maker.free.greetings.views.sticker.TextStickerView

class StickerTouchListener : StickerTouchCallback {
    override fun onStickerDown(textStickerView: TextStickerView, event: MotionEvent, id: Int) {
    }

    override fun onStickerMove(textStickerView: TextStickerView, event: MotionEvent, id: Int) {
        textStickerView.apply {
            // Throws if currentSticker is null while a listener is set. With no listener, the
            // argument is not evaluated.
            onStickerOperationListener?.onStickerMoved(currentSticker!!)
        }
    }

    override fun onStickerUp(textStickerView: TextStickerView, event: MotionEvent, id: Int) {
    }
}
