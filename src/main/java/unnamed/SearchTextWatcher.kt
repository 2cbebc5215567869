/*
 * Keeps the search bar of SearchCardsFragment in step with its text field. Before each change, it
 * calls SearchActivity's onSearchAction. After the change, it shows a back icon and the close icon
 * when the trimmed query has text. Otherwise it restores the search icon and hides the close icon
 * and both empty-result views. The fragment must have a view and a SearchActivity host whenever
 * the text changes, because requireView and requireActivity are used.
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
import com.drabelix.card.maker.free.greetings.main.SearchActivity

class SearchTextWatcher(val owner: SearchCardsFragment) : TextWatcher {
    override fun beforeTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {
        (this.owner.requireActivity() as SearchActivity).onSearchAction()
    }

    override fun onTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {
        // Trimming makes a field that holds only spaces count as empty.
        val query: String = (owner.requireView().findViewById<View>(ViewIds.editTextSearchTag) as AppCompatEditText).text.toString()
            .trim()
        if (query.length > 0) {
            (owner.requireView().findViewById<View>(ViewIds.imageViewSearchTag) as AppCompatImageView)
                .setImageResource(R.drawable.ic_back)
            (owner.requireView().findViewById<View>(ViewIds.imageViewSearchTagClose) as AppCompatImageView).setVisibility(
                View.VISIBLE
            )
        } else {
            (owner.requireView().findViewById<View>(ViewIds.imageViewSearchTag) as AppCompatImageView)
                .setImageResource(R.drawable.ic_search)
            (owner.requireView().findViewById<View>(ViewIds.imageViewSearchTagClose) as AppCompatImageView)
                .setVisibility(View.GONE)
            (owner.requireView().findViewById<View>(ViewIds.buttonEmptyCards) as AppCompatButton)
                .setVisibility(View.GONE)
            (owner.requireView().findViewById<View>(ViewIds.textViewEmptyCards) as AppCompatTextView)
                .setVisibility(View.GONE)
        }
    }

    override fun afterTextChanged(editable: Editable?) {}
}
