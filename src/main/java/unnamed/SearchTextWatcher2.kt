/*
 * Keeps the cards fragment's tag-search bar in step with its text. Before each change the main
 * activity's search is cleared, as the existing comment notes. After the change, non-blank text
 * shows a back icon and a close button. Blank text restores the search icon and hides the close
 * button together with the empty-cards button and text.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment
import com.drabelix.card.maker.free.greetings.main.MainActivity

class SearchTextWatcher2(val fragment: CardsFragment) :
    TextWatcher {
    /**
     * Runs on every edit; the host must be a MainActivity or this cast throws. The main search bar
     * closes while this list's search is being edited.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        (fragment.requireActivity() as MainActivity).onSearchCleared()
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Reads the search field itself rather than s, so the state follows that field's text even
        // if this watcher is attached elsewhere.
        val activeTag: String =
            (fragment.findCachedViewById(ViewIds.editTextSearchTag) as AppCompatEditText).text.toString()
        // Trimmed first, so text of only spaces, such as "   ", counts as empty and takes the else
        // branch.
        if (activeTag.trim().length > 0) {
            (fragment.findCachedViewById(ViewIds.imageViewSearchTag) as AppCompatImageView)
                .setImageResource(R.drawable.ic_back)
            (fragment.findCachedViewById(ViewIds.imageViewSearchTagClose) as AppCompatImageView)
                .visibility = View.VISIBLE
        } else {
            (fragment.findCachedViewById(ViewIds.imageViewSearchTag) as AppCompatImageView)
                .setImageResource(R.drawable.ic_search)
            (fragment.findCachedViewById(ViewIds.imageViewSearchTagClose) as AppCompatImageView).visibility =
                View.GONE

            (fragment.findCachedViewById(ViewIds.buttonEmptyCards) as AppCompatButton).visibility = View.GONE
            (fragment.findCachedViewById(ViewIds.textViewEmptyCards) as AppCompatTextView).visibility =
                View.GONE
        }
    }

    /**
     * No work is done after the change; all updates happen in the two methods above.
     */
    override fun afterTextChanged(s: Editable) {}
}
