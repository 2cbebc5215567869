/*
 * Handles keyboard actions from the search tag field in CardsFragment. On a search action it hides
 * the keyboard and, if the field has text, resets paging and reloads cards. Both search and send
 * then call MainActivity.onSearchCleared. The fragment must be attached and hosted by
 * MainActivity, since requireActivity and the cast throw otherwise.
 */
package unnamed

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment
import com.drabelix.card.maker.free.greetings.main.MainActivity

/**
 * OnEditorActionListener interface for listening tags editor actions
 *
 * @param fragment [CardsFragment]
 */
class SearchEditorActionListener3(val fragment: CardsFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(
        view: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                val activity = fragment.requireActivity()
                val imageViewSearchTagClose = fragment.findCachedViewById(ViewIds.imageViewSearchTagClose) as AppCompatImageView
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Any view attached to the same window can supply the token; here the close icon
                // does.
                imm.hideSoftInputFromWindow(imageViewSearchTagClose.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                val hasSearchTags = (fragment.findCachedViewById(ViewIds.editTextSearchTag) as AppCompatEditText).length() > 0
                if (hasSearchTags) {
                    // Clearing the list, dropping the adapter and resetting to page 1 come before
                    // loadCards(true), so the reload starts from an empty list at the first page.
                    fragment.cards.clear()
                    fragment.cardsAdapter?.notifyDataSetChanged()
                    fragment.cardsAdapter = null
                    fragment.pageNumber = 1
                    fragment.loadCards(true)
                }
                // This runs whether or not the field had text.
                val mainActivity = fragment.requireActivity() as MainActivity
                mainActivity.onSearchCleared()
            }
            EditorInfo.IME_ACTION_SEND -> {
                val mainActivity = fragment.requireActivity() as MainActivity
                mainActivity.onSearchCleared()
            }
            else -> return false
        }
        // true marks search and send as consumed; other actions return false, so the editor's
        // default handling still runs.
        return true
    }
}
