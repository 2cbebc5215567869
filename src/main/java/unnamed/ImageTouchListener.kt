package unnamed

import android.view.MotionEvent
import android.view.View
import com.drabelix.card.maker.free.greetings.main.PreviewActivity

/**
 * Lifting a finger from the preview image closes the preview.
 */
class ImageTouchListener(val activity: PreviewActivity) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            activity.onBackPressed()
        }
        return true
    }
}
