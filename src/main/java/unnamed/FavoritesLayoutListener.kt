/*
 * Runs once, on the first global layout of the tooltip frame. It marks the tooltip as shown in the
 * fragment's preferences.
 */
package unnamed

import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.drabelix.card.maker.free.greetings.fragments.FavoritesFragment

class FavoritesLayoutListener (
    val fragment: FavoritesFragment
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val layout: FrameLayout = fragment.findCachedViewById(
            ViewIds.frameToolTips) as FrameLayout
        // The listener unregisters itself before acting, so later layout passes never write the
        // flag again.
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // The flag is written only while the fragment is still attached to its activity.
        if (fragment.isAdded) {
            fragment.preferenceHelper.writeBoolean(Constants.tooltipShownKey, true)
        }
    }
}
