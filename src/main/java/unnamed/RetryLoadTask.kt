package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.fragments.HomeFragment

/**
 * A categories request failed. A network failure (1000) is tried again while the page is there;
 * any other answer ends the loading, and an empty page says that nothing was found.
 */
class RetryLoadTask(val errorCode: Int, val fragment: HomeFragment) : Runnable {
    override fun run() {
        try {
            if (fragment.view == null) return
            if (errorCode == 1000) {
                fragment.fetchCategories(fragment.items.size == 0)
            } else {
                fragment.isLoading = false
                if (fragment.items.size == 0) {
                    val empty = fragment.requireView().findViewById<AppCompatTextView>(ViewIds.textViewEmptyHome)
                    empty.visibility = View.VISIBLE
                    empty.text = fragment.getString(R.string.no_data_found)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
