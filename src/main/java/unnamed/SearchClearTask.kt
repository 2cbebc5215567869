package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.fragments.HomeFragment

/**
 * Runs after the home search field was emptied: it loses focus, the search icon comes back and the
 * close button hides.
 */
class SearchClearTask(val fragment: HomeFragment) : Runnable {
    override fun run() {
        try {
            val view = fragment.view ?: return
            view.findViewById<AppCompatEditText>(ViewIds.textViewSearchTag).clearFocus()
            view.findViewById<AppCompatImageView>(ViewIds.imageViewSearchTag).setImageResource(R.drawable.ic_search)
            view.findViewById<AppCompatImageView>(ViewIds.imageViewSearchTagClose).visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
