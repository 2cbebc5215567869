package unnamed

import android.view.MotionEvent
import com.drabelix.card.maker.free.greetings.views.sticker.TextStickerView

/**
 * Scales the current sticker around midPoint, by the ratio of the current to the starting touch
 * distance.
 */
class StickerGestureHandler2 : StickerTouchCallback {
    override fun onStickerDown(
        textStickerView: TextStickerView, event: MotionEvent, viewMoveType: Int
    ) {
        // No-op
    }

    override fun onStickerMove(
        textStickerView: TextStickerView, event: MotionEvent, viewMoveType: Int
    ) {
        val nv = textStickerView.currentSticker
        if (nv != null) {
            val c = textStickerView.distanceBetween(
                textStickerView.midPoint.x, textStickerView.midPoint.y, event.x, event.y
            )
            // Each event starts again from downMatrix, so scale factors never compound across
            // events.
            textStickerView.moveMatrix.set(textStickerView.downMatrix)
            // Shrinking below lastScale is blocked while the width is under 100. With startDistance
            // 200, touch 150 (0.75), lastScale 0.8 and width 90, the scale stays 0.8.
            if (c / textStickerView.startDistance < textStickerView.lastScale && nv.getCurrentWidth() < 100.0f) {
                val matrix = textStickerView.moveMatrix
                val scale = textStickerView.lastScale
                val center = textStickerView.midPoint
                matrix.postScale(scale, scale, center.x, center.y)
            } else {
                textStickerView.lastScale = c / textStickerView.startDistance
                val matrix = textStickerView.moveMatrix
                val scale = textStickerView.lastScale
                val center = textStickerView.midPoint
                matrix.postScale(scale, scale, center.x, center.y)
            }
            val nv2 = textStickerView.currentSticker!!
            val m = textStickerView.moveMatrix
            nv2.matrix.set(m)
        }
    }

    override fun onStickerUp(
        textStickerView: TextStickerView, event: MotionEvent, viewMoveType: Int
    ) {
        // Only notifies the listener. A null current sticker throws here.
        if (textStickerView.getOnStickerOperationListener() != null) {
            textStickerView.getOnStickerOperationListener()!!
                .onStickerScaled(textStickerView.getCurrentSticker()!!)
        }
    }
}
