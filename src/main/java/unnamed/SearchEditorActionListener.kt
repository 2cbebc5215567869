/*
 * Reacts to the action key in the home screen's search field. A search action hides the keyboard.
 * When the field has text, it opens a CardsFragment for the trimmed text in the main frame with a
 * fade and a back stack entry, then empties and unfocuses the field. A send action only calls
 * onSearchCleared, and other actions are reported as not handled.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentTransaction
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment
import com.drabelix.card.maker.free.greetings.fragments.HomeFragment
import com.drabelix.card.maker.free.greetings.main.MainActivity

class SearchEditorActionListener(val homeFragment: HomeFragment) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Starts as true so that only the else branch changes it, and returning false leaves the
        // action to default handling.
        var handled = true
        when (actionId) {
            // onSearchCleared runs after every search action, including one with an empty field that
            // opens nothing.
            EditorInfo.IME_ACTION_SEARCH -> {
                val activity = homeFragment.requireActivity()
                val cardViewSearchTag =
                    homeFragment.requireView().findViewById<View>(ViewIds.cardViewSearchTag)
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    cardViewSearchTag.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                // Length is checked on the raw text, so a field of only spaces still opens a
                // search with an empty trimmed string.
                if (homeFragment.requireView().findViewById<AppCompatEditText>(
                            ViewIds.textViewSearchTag
                        ).length() > 0
                ) {
                    val fragmentTransactionBuilder: FragmentTransaction =
                        (homeFragment.requireActivity() as MainActivity).supportFragmentManager.beginTransaction()
                    // Zero pop animations mean that going back from the results shows no fade.
                    fragmentTransactionBuilder.setCustomAnimations(R.anim.fade_in_1, R.anim.fade_out_1, 0, 0)
                    val trim =
                        homeFragment.requireView().findViewById<AppCompatEditText>(
                            ViewIds.textViewSearchTag
                        ).text.toString().trim()
                    val bundle = Bundle()
                    // The results fragment receives -2 as its index together with the search text.
                    bundle.putInt("index", -2)
                    bundle.putString("searchText", trim)
                    val cardsFragment = CardsFragment()
                    cardsFragment.arguments = bundle
                    fragmentTransactionBuilder.replace(
                        R.id.frameMain,
                        cardsFragment
                    )
                    // The named back stack entry lets back undo this replace.
                    fragmentTransactionBuilder.addToBackStack("SearchCardsFragment")
                    fragmentTransactionBuilder.commit()
                    // The text is cleared after commit, which runs asynchronously, but the query
                    // was already copied into the bundle.
                    homeFragment.requireView().findViewById<AppCompatEditText>(
                        ViewIds.textViewSearchTag
                    ).setText("")
                    homeFragment.requireView().findViewById<AppCompatEditText>(
                        ViewIds.textViewSearchTag
                    ).clearFocus()
                }
                (homeFragment.requireActivity() as MainActivity).onSearchCleared()
            }
            EditorInfo.IME_ACTION_SEND -> {
                (homeFragment.requireActivity() as MainActivity).onSearchCleared()
            }
            else -> handled = false
        }
        return handled
    }
}
