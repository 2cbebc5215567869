package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.drabelix.card.maker.free.greetings.R

/**
 * The search bar of a cards list (layout fragment_cards): while its field has focus the icon is a
 * back arrow; an empty field that loses focus shows the search icon again.
 */
class SearchFocusListener(val fragment: Fragment) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        try {
            val view = fragment.view ?: return
            if (hasFocus) {
                view.findViewById<AppCompatImageView>(R.id.imageViewSearchTag).setImageResource(R.drawable.ic_back)
            } else if (view.findViewById<AppCompatEditText>(R.id.editTextSearchTag).length() == 0) {
                view.findViewById<AppCompatImageView>(R.id.imageViewSearchTag).setImageResource(R.drawable.ic_search)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
