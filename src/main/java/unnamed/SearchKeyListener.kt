/*
 * Turns a hardware search key press into a search in the fragment the listener is attached to. For
 * CardsFragment it delegates to SearchEditorActionListener3 as a search editor action. Any other
 * host is treated as a SearchCardsFragment and runs the same steps as that fragment's editor
 * action: hide the keyboard, start a fresh page-1 fetch when text is present, and notify
 * SearchActivity.
 */
package unnamed

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment
import com.drabelix.card.maker.free.greetings.main.SearchActivity

class SearchKeyListener(private val host: Fragment) : View.OnKeyListener {
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        // On the main screen's cards the search key does what the search field's editor action does.
        if (host is CardsFragment) {
            // Only the release of the search key counts. Because && short-circuits, the delegate
            // is never called for other keys, and those events return false.
            return event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_SEARCH &&
                SearchEditorActionListener3(host).onEditorAction(null, EditorInfo.IME_ACTION_SEARCH, event)
        }
        // Any host that is not a CardsFragment must be a SearchCardsFragment, or this cast throws
        // ClassCastException.
        val fragment = host as SearchCardsFragment
        var result = false
        if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_SEARCH) {
            val activity = fragment.requireActivity()
            val imageViewSearchTagClose =
                fragment.requireView().findViewById<AppCompatImageView>(R.id.imageViewSearchTagClose)
            val inputMethodManager = activity.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                imageViewSearchTagClose.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
            val length = fragment.requireView().findViewById<AppCompatEditText>(R.id.editTextSearchTag).length()
            // Length is taken before trimming, so a field of only spaces still triggers a fetch,
            // with an empty search text.
            val hasSearchText = length > 0
            if (hasSearchText) {
                fragment.pageNumber = 1
                fragment.searchText = fragment.requireView().findViewById<AppCompatEditText>(
                    R.id.editTextSearchTag).text.toString().trim()

                // Unlike the editor action path, this path leaves the back-to-top button as it is.
                fragment.fetchCards(true)
            }
            (fragment.requireActivity() as SearchActivity).onSearchAction()
            result = true
        } else {
            (fragment.requireActivity() as SearchActivity).onSearchAction()
        }
        // The result is true only for a search-key release. Every other key event, including the
        // search key's ACTION_DOWN, still calls onSearchAction but returns false, so the event
        // passes on.
        return result
    }
}
