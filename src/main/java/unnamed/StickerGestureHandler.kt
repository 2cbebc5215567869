/*
 * Handles sticker touch callbacks: it ignores down, rotates the current sticker while moving, and
 * reports the finished operation on up.
 */
package unnamed

import android.graphics.PointF
import android.view.MotionEvent
import com.drabelix.card.maker.free.greetings.views.sticker.TextStickerView

class StickerGestureHandler : StickerTouchCallback {

    /**
     * Touching down needs no step here.
     */
    override fun onStickerDown(stickerView: TextStickerView, event: MotionEvent, i: Int) {

    }

    // Rotates the current sticker around the view's mid point
    override fun onStickerMove(stickerView: TextStickerView, event: MotionEvent, i: Int) {
        if (stickerView.currentSticker != null) {
            val midPoint: PointF = stickerView.midPoint
            val rotation = stickerView.calculateRotation(midPoint.x, midPoint.y, event.x, event.y)
            // Starting from the down matrix each time makes the rotation absolute rather than
            // cumulative: with oldRotation 30 and a current angle of 75, the sticker ends 45
            // degrees from where the touch began.
            stickerView.moveMatrix.set(stickerView.downMatrix)
            stickerView.moveMatrix.postRotate(
                rotation - stickerView.oldRotation,
                stickerView.midPoint.x, stickerView.midPoint.y
            )
            stickerView.currentSticker!!.matrix.set(stickerView.moveMatrix)
        }
    }

    override fun onStickerUp(stickerView: TextStickerView, event: MotionEvent, i: Int) {
        if (stickerView.getOnStickerOperationListener() != null) {
            // Throws if no sticker is current, and the listener is told only when one has been
            // set.
            stickerView.getOnStickerOperationListener()!!.onStickerOperation(stickerView.getCurrentSticker()!!)
        }
    }
}
