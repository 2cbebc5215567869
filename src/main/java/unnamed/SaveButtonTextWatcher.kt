/*
 * Shows the save layout while the activity's text field holds any non-whitespace text, and hides
 * it otherwise. The check runs again after every edit.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import com.drabelix.card.maker.free.greetings.main.TextWorkSpaceActivity

class SaveButtonTextWatcher(val activity: TextWorkSpaceActivity) : TextWatcher {
    public override fun afterTextChanged(editable: Editable) {
        // Reads the field by id instead of using editable, so it checks the field's current text.
        // For example, "  " trims to length 0 and hides the layout.
        if (activity.findViewById<AppCompatEditText>(ViewIds.editTextText).text.toString()
                .trim().length > 0
        ) {
            activity.findViewById<LinearLayout>(ViewIds.layoutSave).visibility = View.VISIBLE
        } else {
            activity.findViewById<LinearLayout>(ViewIds.layoutSave).visibility = View.GONE
        }
    }

    public override fun beforeTextChanged(
        charSequence: CharSequence,
        i: Int,
        i1: Int,
        i2: Int
    ) {
    }

    public override fun onTextChanged(
        charSequence: CharSequence,
        i: Int,
        i1: Int,
        i2: Int
    ) {
    }
}
