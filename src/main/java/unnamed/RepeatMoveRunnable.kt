/*
 * Performs one downward nudge of the selected element, then posts itself again 100 ms later on the
 * handler held by RepeatMoveTouchListener. It keeps running until that listener removes it from
 * the handler.
 */
package unnamed

import com.drabelix.card.maker.free.greetings.constants.ElementType
import com.drabelix.card.maker.free.greetings.constants.ViewMoveType
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import com.drabelix.card.maker.free.greetings.views.sticker.TextStickerView

class RepeatMoveRunnable(val activity: WorkSpaceActivity, val touchListener: RepeatMoveTouchListener) : Runnable {
    override fun run() {
        try {
            // Text elements move through the activity's own step, while anything else has its
            // sticker matrix shifted 5 px down directly.
            if (activity.selectedElementType == ElementType.TX) {
                if (activity.selectedTextLayout != null) {
                    activity.moveSelectedElement(ViewMoveType.BOTTOM)
                }
            } else {
                if (activity.findViewById<TextStickerView>(ViewIds.stickerLayout).currentSticker != null) {
                    (activity.findViewById<TextStickerView>(ViewIds.stickerLayout).currentSticker!! as MaskableDrawable).matrix.postTranslate(0f, 5f)
                    activity.findViewById<TextStickerView>(ViewIds.stickerLayout).invalidate()

                }
            }
            // Any exception before this line, such as the MaskableDrawable cast failing, skips the
            // repost and so ends the repetition.
            touchListener.pendingHandler!!.postDelayed(this, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
