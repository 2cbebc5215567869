/*
 * Handles the search field's editor actions for the search-cards fragment. The search action hides
 * the keyboard. If the field holds any text, it resets paging to page 1, stores the trimmed text,
 * hides the back-to-top button and fetches cards. In either case it then notifies the hosting
 * SearchActivity. The send action only notifies the activity, and other actions are reported as
 * unhandled.
 */
package unnamed

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.main.SearchActivity

class SearchEditorActionListener2(private val fragment: SearchCardsFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                val editTextSearchTag = fragment.requireView().findViewById<AppCompatEditText>(R.id.editTextSearchTag)
                val activity = fragment.requireActivity()
                val imageViewSearchTagClose =
                    fragment.requireView().findViewById<AppCompatImageView>(R.id.imageViewSearchTagClose)
                val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The close icon's window token is used to hide the keyboard; any view attached to
                // the fragment's window serves for this.
                inputMethodManager.hideSoftInputFromWindow(
                imageViewSearchTagClose.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                val length = fragment.requireView().findViewById<AppCompatEditText>(R.id.editTextSearchTag).length()
                var searchTextNotEmpty = false
                // Emptiness is checked on the raw length before trimming, so a field holding only
                // "  " still starts a search, with an empty search text.
                if (length > 0) {
                    searchTextNotEmpty = true
                }
                if (searchTextNotEmpty) {
                    // Paging resets to page 1 before fetchCards, so a new query starts from the
                    // first page.
                    fragment.pageNumber = 1
                    fragment.searchText = editTextSearchTag.text.toString().trim()
                    fragment.requireView().findViewById<AppCompatImageView>(R.id.imageViewToTheTop).visibility = View.GONE
                    fragment.fetchCards(true)
                }
                (fragment.requireActivity() as SearchActivity).onSearchAction()
            }
            EditorInfo.IME_ACTION_SEND -> {
                (fragment.requireActivity() as SearchActivity).onSearchAction()
            }
            else -> return false
        }
        // Returning true marks both the search and send actions as consumed.
        return true
    }
}
