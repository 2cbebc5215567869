package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView

import com.drabelix.card.maker.free.greetings.fragments.HomeFragment
import com.drabelix.card.maker.free.greetings.main.MainActivity

class SearchTextWatcher3(var fragment: HomeFragment) : TextWatcher {
    /**
     * Throws ClassCastException if the fragment's activity is not a MainActivity.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        (fragment.requireActivity() as MainActivity)

            .onSearchCleared()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The text is read from the search field itself rather than from s.
        var searchText: String =
            (fragment.requireView().findViewById(ViewIds.textViewSearchTag) as AppCompatEditText).text.toString()

        // The close icon is visible only when the trimmed text is non-empty. GONE
        // otherwise, so it takes no space.
        if (searchText.trim().toString().length > 0) {

            (fragment.requireView().findViewById(ViewIds.imageViewSearchTagClose) as AppCompatImageView)
                .setVisibility(
                    View.VISIBLE
                )
        } else {

            (fragment.requireView().findViewById(ViewIds.imageViewSearchTagClose) as AppCompatImageView)
                .setVisibility(
                    View.GONE
                )
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }
}
