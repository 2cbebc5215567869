package unnamed

import android.view.MotionEvent
import android.view.View

/**
 * Lets a multi-line text field scroll its own text: its parents may not take the gesture while the
 * finger is down.
 */
object EditTextTouchListener : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        view.parent.requestDisallowInterceptTouchEvent(true)
        if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
            view.parent.requestDisallowInterceptTouchEvent(false)
        }
        return false
    }
}
