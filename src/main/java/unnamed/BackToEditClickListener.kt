package unnamed

import android.view.View
import com.drabelix.card.maker.free.greetings.main.SaveCardActivity

/**
 * Closes the save screen only, so the editor below shows the card as it was left.
 */
class BackToEditClickListener(val activity: SaveCardActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.finish()
    }
}
