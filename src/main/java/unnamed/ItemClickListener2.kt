package unnamed

import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.AdapterView
import com.drabelix.card.maker.free.greetings.main.ImageActivity

/**
 * A tap on a saved card: while cards are being selected it selects or unselects the card,
 * otherwise it opens the saved cards in ImageActivity at this one.
 */
class ItemClickListener2(val fragment: StorySavedFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (fragment.actionMode != null) {
            StorySavedFragment.toggleSelection(fragment, position)
            return
        }
        // Ignore repeated taps within 600 ms
        if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 600L) {
            return
        }
        AppConstants.lastClickTime = SystemClock.elapsedRealtime()
        // A copy, so reloading the list does not change the pages ImageActivity shows.
        Constant.filesList = ArrayList(fragment.fileList)
        fragment.startActivity(Intent(fragment.requireActivity(), ImageActivity::class.java).putExtra("index", position))
    }
}
