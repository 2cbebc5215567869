package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import com.drabelix.card.maker.free.greetings.main.TextWorkSpaceActivity

/**
 * Save on the text screen: hands the typed text and its index back to the editor and closes. Blank
 * text is not handed back (the save button is hidden then).
 */
class SaveTextClickListener(private val activity: TextWorkSpaceActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val editText = activity.findViewById<AppCompatEditText>(ViewIds.editTextText)
        val text = editText.text.toString()
        if (text.trim().isEmpty()) return
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
        activity.setResult(
            Activity.RESULT_OK,
            Intent().putExtra("text", text).putExtra("textIndex", activity.textIndex)
        )
        activity.finish()
        activity.overridePendingTransition(0, 0)
    }
}
