/*
 * Handles clicks on the close icon of a SearchCardsFragment's search field. It always hides the
 * soft keyboard. When the field holds text, it clears the text, drops focus, asks SearchActivity
 * to run its search action, swaps the search icon back in and hides the close icon. With an empty
 * field, only the keyboard is hidden.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.main.SearchActivity

class SearchCloseClickListener4(val searchFragment: SearchCardsFragment) : View.OnClickListener {

    /**
     * Every lookup goes through requireView, so a click after the fragment's view is destroyed
     * throws IllegalStateException. The host activity must be a SearchActivity, or the cast
     * throws.
     */
    override fun onClick(view: View) {

        val activity = searchFragment.requireActivity()

        // Hide keyboard, if any
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm!!.hideSoftInputFromWindow(searchFragment.requireView().findViewById<AppCompatImageView>(ViewIds.imageViewSearchTagClose).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

        // Close SearchView, if query is not empty
        if (searchFragment.requireView().findViewById<AppCompatEditText>(ViewIds.editTextSearchTag).length() > 0) {

            // Reset SearchView
            searchFragment.requireView().findViewById<AppCompatEditText>(ViewIds.editTextSearchTag).setText("")
            // Text is cleared before the activity is notified, so onSearchAction sees an empty
            // field.
            searchFragment.requireView().findViewById<AppCompatEditText>(ViewIds.editTextSearchTag).clearFocus()
            
            (searchFragment.requireActivity() as SearchActivity).onSearchAction()
            
            searchFragment.requireView().findViewById<AppCompatImageView>(ViewIds.imageViewSearchTag).setImageResource(R.drawable.ic_search)
            searchFragment.requireView().findViewById<AppCompatImageView>(ViewIds.imageViewSearchTagClose).visibility = View.GONE
        }
    }

}
