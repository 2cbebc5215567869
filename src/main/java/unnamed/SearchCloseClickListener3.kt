/*
 * Click handler that closes the home screen's search. It hides the soft keyboard, empties and
 * unfocuses the search field, then tells MainActivity that the search was cleared.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.AppCompatEditText
import androidx.cardview.widget.CardView

import com.drabelix.card.maker.free.greetings.fragments.HomeFragment
import com.drabelix.card.maker.free.greetings.main.MainActivity

class SearchCloseClickListener3(val mSearchCloseHomeFragment: HomeFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {

        // requireActivity and requireView throw IllegalStateException if the fragment is detached
        // or has no view.
        val activity = mSearchCloseHomeFragment.requireActivity()
        val searchCard = mSearchCloseHomeFragment.requireView().findViewById<View>(ViewIds.cardViewSearchTag) as CardView
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The window token comes from the search card. HIDE_NOT_ALWAYS leaves the keyboard up if
        // it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(searchCard.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

        (mSearchCloseHomeFragment.requireView().findViewById<View>(ViewIds.textViewSearchTag) as AppCompatEditText)
            .setText("")
        (mSearchCloseHomeFragment.requireView().findViewById<View>(ViewIds.textViewSearchTag) as AppCompatEditText).clearFocus()

        (mSearchCloseHomeFragment.requireActivity() as MainActivity).onSearchCleared()
    }
}
