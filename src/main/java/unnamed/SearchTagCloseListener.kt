/*
 * Resets the card search bar when its close icon is clicked. It hides the soft keyboard, empties
 * the search text and removes its focus, tells MainActivity the search was cleared, and then swaps
 * the close icon back for the search icon. The host activity is cast to MainActivity, so this
 * listener only works inside that activity.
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

class SearchTagCloseListener(val fragment: CardsFragment) : View.OnClickListener{
    override fun onClick(v: View?) {
        with(fragment){
            with(requireActivity()) {
                val view: View = findCachedViewById(ViewIds.imageViewSearchTagClose) as AppCompatImageView
                val imm = requireActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager

                // The close icon's window token names the window whose soft keyboard is hidden.
                imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                (findCachedViewById(ViewIds.editTextSearchTag) as AppCompatEditText).setText("")
                (findCachedViewById(ViewIds.editTextSearchTag) as AppCompatEditText).clearFocus()
                (requireActivity() as MainActivity).onSearchCleared()
                (findCachedViewById(ViewIds.imageViewSearchTag) as AppCompatImageView).setImageResource(R.drawable.ic_search)
                (findCachedViewById(ViewIds.imageViewSearchTagClose) as AppCompatImageView).visibility = View.GONE
            }
        }

    }
}
