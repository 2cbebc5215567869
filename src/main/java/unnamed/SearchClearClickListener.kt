/*
 * Handles a tap on the search close control in the cards screen. It always hides the soft
 * keyboard. Only when the search field holds text does it empty and unfocus the field, call
 * onSearchCleared on MainActivity, restore the search icon and hide the close control.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment
import com.drabelix.card.maker.free.greetings.main.MainActivity

class SearchClearClickListener(val fragment: CardsFragment) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // The close control is fetched only for its window token, which tells the input manager
        // which window's keyboard to hide.
        val imageViewSearchTagClose =
            fragment.requireView().findViewById<View>(ViewIds.imageViewSearchTagClose)
        val activity = fragment.requireActivity()
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            imageViewSearchTagClose.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
        // An empty field skips every step below, so a tap then only dismisses the keyboard.
        if (fragment.requireView().findViewById<AppCompatEditText>(
                ViewIds.editTextSearchTag
            ).length() > 0
        ) {

            fragment.requireView().findViewById<AppCompatEditText>(ViewIds.editTextSearchTag)
                .setText("")
            fragment.requireView().findViewById<AppCompatEditText>(ViewIds.editTextSearchTag)
                .clearFocus()
            (fragment.requireActivity() as MainActivity).onSearchCleared()
            fragment.requireView().findViewById<AppCompatImageView>(ViewIds.imageViewSearchTag)
                .setImageResource(R.drawable.ic_search)
            fragment.requireView().findViewById<AppCompatImageView>(ViewIds.imageViewSearchTagClose).visibility =
                View.GONE
        }
    }
}
