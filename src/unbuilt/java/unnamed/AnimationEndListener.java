/*
 * Reacts to an animator finishing by first ending the owning host's animation, then notifying the
 * host's end callback.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimationEndListener extends AnimatorListenerAdapter {
   public final AnimationHost owner;

   public AnimationEndListener(AnimationHost owner) {
      this.owner = owner;
   }

   @Override
   public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      this.owner.endAnimation();

      // The callback is optional; when it is null only the host's own end handling runs.
      AnimationEndCallback callback = this.owner.endCallback;
      if(callback!=null) callback.onAnimationEnded(this.owner.target);
   }
}
