/*
 * Handles pre-IME key events from a CustomEditText. On any key it hides the soft keyboard from the
 * editTextColor field, then calls the workspace activity's onKeyboardHidden. It then schedules a
 * DelayedRunnable for that activity to run 250 milliseconds later. Any exception is printed and
 * swallowed.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import com.drabelix.card.maker.free.greetings.views.CustomEditText

class WorkSpaceKeyListener(private val activity: WorkSpaceActivity):
    CustomEditText.KeyImeChangeListener {
    override fun onPreImeKey(keyCode: Int, event: KeyEvent?) {
        try {
            val imm = activity.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity.findViewById<CustomEditText>(R.id.editTextColor).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            activity.onKeyboardHidden()
            // The no-argument Handler binds to the calling thread's Looper, so the delayed
            // runnable runs on that thread.
            val handler = Handler()
            handler.postDelayed(DelayedRunnable(activity), 250)
        }catch (e:Exception){e.printStackTrace()}
    }
}
