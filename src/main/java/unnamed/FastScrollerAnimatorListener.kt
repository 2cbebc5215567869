/*
 * Clears the scroller's isAnimating flag when an animation either ends or is cancelled, so after
 * either outcome the scroller no longer treats an animation as running.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import com.drabelix.card.maker.free.greetings.gallery.utils.scroll.FastScroller

class FastScrollerAnimatorListener(val scroller: FastScroller) : AnimatorListenerAdapter(){
    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        scroller.isAnimating = false // animation is cancelled
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        scroller.isAnimating = false // animation is ended
    }
}
