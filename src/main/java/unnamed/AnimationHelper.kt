/*
 * Runs alpha property animations on views with a linear interpolator and short fixed durations.
 * Each public method builds ObjectAnimator instances and starts them. Work that must follow an
 * animation, such as setting visibility, swapping the bitmap or firing the click, lives in the
 * nested listener classes and runs from onAnimationEnd. Any exception while building or starting
 * is caught and printed, so a call can end without animating anything.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.animation.LinearInterpolator
import com.drabelix.card.maker.free.greetings.views.ScaleImageView

/**
 * Tiny animation utility object — a thin wrapper around `ObjectAnimator`
 * for the fade-in / fade-out-and-hide / cross-fade patterns.
 */
object AnimationHelper {
    /**
     * Default length of fadeIn; callers can pass another durationMs.
     */
    private const val FADE_IN_DURATION = 500L
    /**
     * Used for fadeOutAndHide and also for the fade-in half of crossfadeImage.
     */
    private const val FADE_OUT_DURATION = 120L
    /**
     * Length of the fade-out half of crossfadeImage, so the old bitmap disappears almost at once.
     */
    private const val SWAP_DURATION = 5L

    /** Fade an arbitrary view in from 0 → 1 alpha. */
    fun fadeIn(view: View, durationMs: Long = FADE_IN_DURATION) {
        try {
            val anim = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
            anim.duration = durationMs
            anim.addListener(FadeInListener())
            anim.interpolator = LinearInterpolator()
            // The view is made visible before the animation starts so that a GONE or INVISIBLE
            // view shows while its alpha rises; the animator applies the starting alpha of 0 when
            // it starts.
            view.visibility = View.VISIBLE
            anim.start()
        } catch (e: Exception) {
            // Failures are only printed, and the caller gets no signal.
            e.printStackTrace()
        }
    }

    /** Fade an arbitrary view out (1 → 0) then set it to [finalVisibility]. */
    fun fadeOutAndHide(view: View, finalVisibility: Int) {
        try {
            val anim = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
            anim.duration = FADE_OUT_DURATION
            // Visibility changes only when the fade ends, so the view keeps taking layout space
            // and touches for the full 120 ms.
            anim.addListener(FadeOutListener(view, finalVisibility))
            anim.interpolator = LinearInterpolator()
            anim.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Cross-fades a [ScaleImageView] from its current bitmap to a new one.
     * Sequentially: fade out, swap the bitmap, fade back in, then call
     * the supplied click listener.
     */
    fun crossfadeImage(
        activity: Activity,
        imageView: ScaleImageView,
        newBitmap: Bitmap,
        clickListener: View.OnClickListener
    ) {
        try {
            val animSet = AnimatorSet()
            val fadeOut = ObjectAnimator.ofFloat(imageView, View.ALPHA, 1f, 0f)
            // With 5 ms out and 120 ms in, the click listener fires about 125 ms after the call.
            fadeOut.duration = SWAP_DURATION
            fadeOut.addListener(SetBitmapListener(imageView, newBitmap))
            fadeOut.interpolator = LinearInterpolator()

            val fadeIn = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0f, 1f)
            fadeIn.duration = FADE_OUT_DURATION
            fadeIn.addListener(ClickAfterFadeListener(imageView, clickListener))
            fadeIn.interpolator = LinearInterpolator()

            // Sequential play makes the bitmap swap in the fade-out's end callback finish before
            // the fade-in starts.
            animSet.playSequentially(fadeOut, fadeIn)
            animSet.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /* ───────────────── listener helpers ───────────────── */

    class FadeInListener : AnimatorListenerAdapter()

    /**
     * Applies finalVisibility once the view is transparent, for example View.GONE to drop it from
     * layout.
     */
    class FadeOutListener(
        val view: View,
        val finalVisibility: Int
    ) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            view.clearAnimation()
            view.visibility = finalVisibility
        }

        override fun onAnimationStart(animation: Animator) = Unit
        override fun onAnimationCancel(animation: Animator) = Unit
        override fun onAnimationRepeat(animation: Animator) = Unit
    }

    /**
     * Swaps in the new bitmap at the end of the fade-out, while the view's alpha is 0.
     */
    class SetBitmapListener(
        val imageView: ScaleImageView,
        val newBitmap: Bitmap
    ) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            imageView.setImageBitmap(newBitmap)
        }

        override fun onAnimationStart(animation: Animator) = Unit
        override fun onAnimationCancel(animation: Animator) = Unit
        override fun onAnimationRepeat(animation: Animator) = Unit
    }

    /**
     * Calls the listener only after the fade-in ends, and passes the image view as the clicked
     * view.
     */
    class ClickAfterFadeListener(
        val imageView: ScaleImageView,
        val listener: View.OnClickListener
    ) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            imageView.clearAnimation()
            listener.onClick(imageView)
        }

        override fun onAnimationStart(animation: Animator) = Unit
        override fun onAnimationCancel(animation: Animator) = Unit
        override fun onAnimationRepeat(animation: Animator) = Unit
    }
}
