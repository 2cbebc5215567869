/*
 * Forwards every touch on the attached view to the workspace activity and returns false, so the
 * view still handles the event itself.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity

class WorkspaceTouchListener(val activity: WorkSpaceActivity) :
    View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        activity.onWorkspaceTouched()
        return false
    }
}
