/*
 * Clears the home screen's search tag when its close icon is tapped, then notifies MainActivity.
 * Every view is looked up again through requireView and cast on each use. The fragment must
 * therefore have a view and be hosted by a MainActivity at click time, or the calls throw.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.fragments.HomeFragment
import com.drabelix.card.maker.free.greetings.main.MainActivity

class SearchCloseClickListener(val fragment: HomeFragment) :
    View.OnClickListener {
    /**
     * Hides the keyboard, resets the search tag if it has text, then always calls onSearchCleared.
     */
    override fun onClick(view: View) {
        val fragment = this.fragment
        val activity = fragment.requireActivity()
        // Only this view's window token is used, to hide the keyboard.
        val imageViewSearchTagClose =
            fragment.requireView().findViewById<View>(ViewIds.imageViewSearchTagClose) as AppCompatImageView
        // hide the soft keyboard
        val systemService = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
        (systemService as InputMethodManager).hideSoftInputFromWindow(imageViewSearchTagClose.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        // When the field is already empty, the icons are left untouched.
        if ((fragment.requireView().findViewById<View>(ViewIds.textViewSearchTag) as AppCompatEditText).length() > 0) {
            (fragment.requireView().findViewById<View>(ViewIds.textViewSearchTag) as AppCompatEditText).setText("")
            (fragment.requireView().findViewById<View>(ViewIds.textViewSearchTag) as AppCompatEditText).clearFocus()
            (fragment.requireView().findViewById<View>(ViewIds.imageViewSearchTag) as AppCompatImageView)
                .setImageResource(R.drawable.ic_search)
            (fragment.requireView().findViewById<View>(ViewIds.imageViewSearchTagClose) as AppCompatImageView)
                .setVisibility(View.GONE)
        }
        (fragment.requireActivity() as MainActivity).onSearchCleared()
    }
}
