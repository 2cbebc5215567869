package unnamed

import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment

/**
 * Hides the cards tooltip once its animation has run, if the fragment's view is still there.
 */
class TooltipAnimationListener(val fragment: CardsFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        (fragment.findCachedViewById(ViewIds.frameToolTips) as FrameLayout?)?.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation) {
    }
}
