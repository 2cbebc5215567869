/*
 * Reacts only to the end event, looking up frameColorPickerTooltips in the given WorkSpaceActivity
 * each time; start and repeat callbacks do nothing.
 */
package unnamed

import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout

import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity

/**
 * Hides the color picker tooltips frame when the animation ends.
 */
class HideTooltipListener(
  val activity: WorkSpaceActivity
) : Animation.AnimationListener {
  override fun onAnimationStart(animation: Animation?) {}

  override fun onAnimationEnd(animation: Animation?) {
    // GONE rather than INVISIBLE, so the frame stops taking layout space.
    activity.findViewById<FrameLayout>(R.id.frameColorPickerTooltips).visibility =
        View.GONE
  }

  override fun onAnimationRepeat(animation: Animation?) {}
}
