/*
 * Shows the first-run tooltip once, after the cards fragment's tooltip frame has been laid out.
 * The listener unregisters itself first, so it acts on only one layout pass. If the fragment is
 * still added and the preference flag is unset, it records the flag and animates the frame into
 * view, with TooltipHideListener attached to the animation.
 */
package unnamed

import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment

class TooltipLayoutListener(val fragment: CardsFragment) : ViewTreeObserver.OnGlobalLayoutListener{
    override fun onGlobalLayout() {
        (fragment.findCachedViewById(ViewIds.frameToolTips) as FrameLayout).viewTreeObserver.removeOnGlobalLayoutListener(
            this
        )
        // isAdded guards the requireActivity call below, which throws when the fragment is
        // detached.
        if (fragment.isAdded) {
            if (!fragment.preferenceHelper.readBoolean(Constants.tooltipShownKey)) {
                with(fragment) {
                    try {
                        if ((findCachedViewById(ViewIds.frameToolTips) as FrameLayout?) != null) {
                            // The flag is written before the animation is loaded or started. Even
                            // if a later step throws, the tooltip will not be offered again.
                            preferenceHelper.writeBoolean(
                                Constants.tooltipShownKey,
                                true
                            )
                            val tooltipAnim = AnimationUtils.loadAnimation(
                                requireActivity(),
                                R.anim.zoom_in_new
                            )

                            tooltipAnim.setAnimationListener(
                                TooltipHideListener(
                                    this
                                )
                            )
                            (findCachedViewById(ViewIds.frameToolTips) as FrameLayout).setVisibility(View.VISIBLE)
                            (findCachedViewById(ViewIds.frameToolTips) as FrameLayout)
                                .startAnimation(tooltipAnim)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
