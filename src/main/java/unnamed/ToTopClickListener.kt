package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.R

/**
 * The to-the-top button of the cards list: back to the first card, and the button hides.
 */
class ToTopClickListener(val fragment: SearchCardsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        try {
            fragment.requireView().findViewById<RecyclerView>(R.id.recyclerViewCards).scrollToPosition(0)
            view.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
