package unnamed

import android.view.MotionEvent
import com.drabelix.card.maker.free.greetings.views.sticker.TextStickerView

/**
 * Pinch-scales the active sticker around scaleCenter, by the ratio of the current to the starting
 * touch distance.
 */
class StickerGestureHandler2 : StickerTouchCallback {
    override fun onStickerUp(
        textStickerView: TextStickerView, event: MotionEvent, viewMoveType: Int
    ) {
        // No-op
    }

    override fun onStickerDown(
        textStickerView: TextStickerView, event: MotionEvent, viewMoveType: Int
    ) {
        val nv = textStickerView.activeSticker
        if (nv != null) {
            val c = textStickerView.distanceBetween(
                textStickerView.scaleCenter.x, textStickerView.scaleCenter.y, event.x, event.y
            )
            // Each event starts again from startMatrix, so scale factors never compound across
            // events.
            textStickerView.workingMatrix.set(textStickerView.startMatrix)
            // Shrinking below lastScale is blocked while the size is under 100. With startDistance
            // 200, touch 150 (0.75), lastScale 0.8 and size 90, the scale stays 0.8.
            if (c / textStickerView.startDistance < textStickerView.lastScale && nv.getCurrentSize() < 100.0f) {
                val matrix = textStickerView.workingMatrix
                val scale = textStickerView.lastScale
                val center = textStickerView.scaleCenter
                matrix.postScale(scale, scale, center.x, center.y)
            } else {
                textStickerView.lastScale = c / textStickerView.startDistance
                val matrix = textStickerView.workingMatrix
                val scale = textStickerView.lastScale
                val center = textStickerView.scaleCenter
                matrix.postScale(scale, scale, center.x, center.y)
            }
            val nv2 = textStickerView.activeSticker!!
            val m = textStickerView.workingMatrix
            nv2.matrix.set(m)
        }
    }

    override fun onStickerMove(
        textStickerView: TextStickerView, event: MotionEvent, viewMoveType: Int
    ) {
        // Only notifies the listener. A null current sticker throws here.
        if (textStickerView.getOnStickerOperationListener() != null) {
            textStickerView.getOnStickerOperationListener()!!
                .onStickerScaled(textStickerView.getCurrentSticker()!!)
        }
    }
}
