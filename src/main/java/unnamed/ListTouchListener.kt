package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.drabelix.card.maker.free.greetings.adapters.HomeAdapter

/**
 * Touching a home row tells the adapter's action listener (HomeFragment clears its search and hides
 * the keyboard). The touch is not consumed, so taps and scrolls go on as usual.
 */
class ListTouchListener(val adapter: HomeAdapter) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            adapter.listener?.onAction()
        }
        return false
    }
}
