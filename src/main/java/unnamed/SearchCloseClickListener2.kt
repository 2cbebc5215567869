/*
 * Handles a tap on the search close icon of SearchCardsFragment. It hides the keyboard, then
 * empties and unfocuses the search field. After the text is cleared, it calls the host activity's
 * onSearchAction, swaps the icons back to the search state and pops the back stack.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.main.SearchActivity

class SearchCloseClickListener2(val activity: SearchCardsFragment) : View.OnClickListener {
    public override fun onClick(view: View) {
        // The host is cast to SearchActivity further down, so any other host throws
        // ClassCastException. requireView and requireActivity throw if the fragment has no view or
        // host.
        val hostActivity = activity.requireActivity()
        val closeView = activity.requireView()
            .findViewById<AppCompatImageView>(ViewIds.imageViewSearchTagClose)
        // Hide the soft keyboard before resetting the search field
        (hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(closeView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        activity.requireView().findViewById<AppCompatEditText>(ViewIds.editTextSearchTag)
            .setText("")
        activity.requireView().findViewById<AppCompatEditText>(ViewIds.editTextSearchTag)
            .clearFocus()
        (activity.requireActivity() as SearchActivity).onSearchAction()
        activity.requireView().findViewById<AppCompatImageView>(ViewIds.imageViewSearchTag)
            .setImageResource(R.drawable.ic_search)
        activity.requireView().findViewById<AppCompatImageView>(ViewIds.imageViewSearchTagClose)
            .visibility = View.GONE
        (activity.requireActivity() as SearchActivity).supportFragmentManager.popBackStack()
    }
}
