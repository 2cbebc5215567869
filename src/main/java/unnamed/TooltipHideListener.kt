/*
 * Animation listener that acts only when an animation ends. At that point it hides the cards
 * fragment's tooltip frame by setting it to GONE, but only if the frame exists and is visible.
 */
package unnamed

import android.view.View
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment
import android.view.animation.Animation
import android.widget.FrameLayout
import com.drabelix.card.maker.free.greetings.R

class TooltipHideListener(val fragment: CardsFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        // A frame that is missing, already GONE or INVISIBLE is left as it is.
        if (fragment.findCachedViewById(R.id.frameToolTips) as FrameLayout? != null &&
            (fragment.findCachedViewById(R.id.frameToolTips) as FrameLayout)
                .visibility == View.VISIBLE
        ) {
            (fragment.findCachedViewById(R.id.frameToolTips) as FrameLayout)
                .visibility = View.GONE
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
