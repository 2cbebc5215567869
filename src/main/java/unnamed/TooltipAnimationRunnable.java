/*
 * Runnable that starts a zoom-out animation on the color picker tooltip frame and attaches a
 * listener built from the activity to receive that animation's callbacks.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.drabelix.card.maker.free.greetings.R;
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TooltipAnimationRunnable implements Runnable
{
    public final WorkSpaceActivity activity;
    
    public TooltipAnimationRunnable(final WorkSpaceActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        final WorkSpaceActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "");
        final Animation loadAnimation = AnimationUtils.loadAnimation(activity.getActivity(), R.anim.zoom_out_new);
        // AnimationUtils inflates a new Animation from the resource on each run, so the listener
        // attached here belongs to this run only.
        loadAnimation.setAnimationListener(new HideTooltipListener(activity));
        ((FrameLayout)activity.findCachedViewById(ViewIds.frameColorPickerTooltips)).startAnimation(loadAnimation);
    }
}
