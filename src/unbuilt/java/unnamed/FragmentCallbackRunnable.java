/*
 * Bundles a transition callback with a fragment and an operation so that the callback call can be
 * deferred and run later as a Runnable.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager$d;

public class FragmentCallbackRunnable implements Runnable {
   public final FragmentTransitionHelper.FragmentTransitionCallback callback;
   public final Fragment fragment;
   public final FragmentOperation operation;

   public FragmentCallbackRunnable(FragmentTransitionHelper.FragmentTransitionCallback callback, Fragment fragment, FragmentOperation op) {
      this.callback = callback;
      this.fragment = fragment;
      this.operation = op;
   }

   /**
    * Casts the callback to FragmentManager$d and passes both stored values to its a method; a
    * callback of any other class throws ClassCastException.
    */
   @Override
   public void run() {
      ((FragmentManager$d) this.callback).a(this.fragment, this.operation);
   }
}
