/*
 * Shrinks the touched view to 80% over 100 ms on down, and restores full size over 80 ms on any
 * event other than move, such as up or cancel. It returns false, so normal click handling still
 * runs.
 */
package unnamed

import android.view.MotionEvent
import android.view.View

class ScaleOnTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        if (view != null && motionEvent != null) {
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                view.animate().setDuration(100).scaleX(0.80f).scaleY(0.80f).start()
            } else if (motionEvent.action != MotionEvent.ACTION_MOVE) {
                view.animate().setDuration(80).scaleX(1f).scaleY(1f).start()
            }
        }
        return false
    }
}
