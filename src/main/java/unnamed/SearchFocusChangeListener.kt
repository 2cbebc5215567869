package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.fragments.HomeFragment

/**
 * While the home search field has focus its icon is a back arrow (a tap closes the search); an
 * empty field that loses focus shows the search icon again.
 */
class SearchFocusChangeListener(val fragment: HomeFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        try {
            val view = fragment.view ?: return
            if (hasFocus) {
                view.findViewById<AppCompatImageView>(ViewIds.imageViewSearchTag).setImageResource(R.drawable.ic_back)
            } else if (view.findViewById<AppCompatEditText>(ViewIds.textViewSearchTag).length() == 0) {
                view.findViewById<AppCompatImageView>(ViewIds.imageViewSearchTag).setImageResource(R.drawable.ic_search)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
