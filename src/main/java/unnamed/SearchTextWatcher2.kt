package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.main.MainActivity

class SearchTextWatcher2(val fragment: BackupFragment) :
    TextWatcher {
    /**
     * Runs on every edit; S0() must be a MainActivity or this cast throws.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        (fragment.S0() as MainActivity).onSearchTextEditing()
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val activeTag: String =
            (fragment.findCachedViewById(setFragment.editTextSearchTag) as AppCompatEditText).text.toString()
        // Whitespace-only text counts as empty, so the search icon and the cleared state come
        // back.
        if (StringUtils2.trim(activeTag).toString().length > 0) {
            (fragment.findCachedViewById(setFragment.imageViewSearchTag) as AppCompatImageView)
                .setImageResource(R.drawable.ic_back)
            (fragment.findCachedViewById(setFragment.imageViewSearchTagClose) as AppCompatImageView)
                .visibility = View.VISIBLE
        } else {
            (fragment.findCachedViewById(setFragment.imageViewSearchTag) as AppCompatImageView)
                .setImageResource(R.drawable.ic_search)
            (fragment.findCachedViewById(setFragment.imageViewSearchTagClose) as AppCompatImageView).visibility =
                View.GONE

            (fragment.findCachedViewById(setFragment.buttonEmptyCards) as AppCompatButton).visibility = View.GONE
            (fragment.findCachedViewById(setFragment.textViewEmptyCards) as AppCompatTextView).visibility =
                View.GONE
        }
    }

    /**
     * Nothing to do here; all state is set in onTextChanged.
     */
    override fun afterTextChanged(s: Editable) {}
}
