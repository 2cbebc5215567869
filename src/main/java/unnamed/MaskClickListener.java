/*
 * Handles a tap tied to a mask loading task. It first clears the tapped mask's filter name, tint
 * color, tint alpha and tint color name, then reapplies a color filter built from those cleared
 * values. For a mask task it hides the workspace panels, records the index in
 * FrameUtils.currentIndex, resets the tint palette selection and makes that mask the selected
 * element. Otherwise it removes the head of the pending path list and either starts a new load
 * task for the next path in the first empty frame slot, or, when no paths remain, ends loading and
 * selects the first filled frame.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import com.drabelix.card.maker.free.greetings.constants.ElementType;
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity;
import com.drabelix.card.maker.free.greetings.views.ScaleImageView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class MaskClickListener implements View.OnClickListener {
   public final WorkSpaceActivity activity;
   /**
    * Supplies the mask index, the mask flag and the shared list of pending paths that this
    * listener reads and shortens.
    */
   public final WorkSpaceActivity.MaskLoadTask item;

   public MaskClickListener(WorkSpaceActivity workSpaceActivity, WorkSpaceActivity.MaskLoadTask item) {
      this.activity = workSpaceActivity;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      WorkSpaceActivity activity = this.activity;
      WorkSpaceActivity.MaskLoadTask item = this.item;
      Intrinsics.checkNotNullParameter(activity, "this$0");
      Intrinsics.checkNotNullParameter(item, "this$1");

      // These four resets must run before the tint is read back, because the filter below is built
      // from the values just stored.
      activity.maskList.get(item.index).setFilterName("");
      activity.maskList.get(item.index).setTintColor(0);
      activity.maskList.get(item.index).setTintAlpha(0.5F);
      activity.maskList.get(item.index).setTintColorName("");
      ImageView maskView = activity.maskList.get(item.index);
      int tintColor = activity.maskList.get(item.index).getTintColor();
      float tintAlpha = activity.maskList.get(item.index).getTintAlpha();
      // With tint color 0 and alpha 0.5, the alpha channel is round(0 * 0.5) = 0 and red, green
      // and blue are all 0, so SRC_ATOP paints a fully transparent color and the mask shows
      // untinted.
      maskView.setColorFilter(Color.argb(MathKt.roundToInt((float) Color.alpha(tintColor) * tintAlpha), Color.red(tintColor), Color.green(tintColor), Color.blue(tintColor)), PorterDuff.Mode.SRC_ATOP);
      if(item.isMask) {
         ElementType type = ElementType.MASK;
         WorkSpaceActivity.setPanelsVisible(activity, false, false, false, false, false, false, false, false, false, false, false, false, false, 8191);
         activity.showPanel(0, false);
         FrameUtils.currentIndex = item.index;
         ColorAdapter tintController = activity.tintAdapter;
         // The palette adapter may not exist yet, so its selection is moved back to the first
         // entry only when it does, matching the cleared tint.
         if(tintController != null) {
            Intrinsics.checkNotNull(tintController);
            tintController.selectColorIndex(0);
         }

         // The element type, the selected mask and refreshSelection are set in this order before
         // selectMask, which receives the same view read back from the activity.
         activity.selectedElementType = type;
         activity.selectedMask = activity.maskList.get(item.index);
         activity.refreshSelection();
         ScaleImageView selectedMask = activity.selectedMask;
         Intrinsics.checkNotNull(selectedMask);
         WorkSpaceActivity.selectMask(activity, selectedMask);
      } else {
         ArrayList<String> paths = item.pathsList;
         if(paths != null) {
            // Drops the path that was just handled, so the head of the list becomes the next path
            // to load, and the same list object is handed to the next task.
            paths.remove(0);
            int size = item.pathsList.size();
            boolean found = false;
            int i;
            if(size > 0) {
               int frameCount = FrameUtils.HORIZONTAL_LIST.size();

               // Find the first empty frame slot
               for(i = 0; i < frameCount; ++i) {
                  if(Intrinsics.areEqual(FrameUtils.HORIZONTAL_LIST.get(i), "")) {
                     found = true;
                     break;
                  }
               }

               if(!found) {
                  i = -1;
               }

               // When no slot holds the empty string, the index becomes -1 and the next task is
               // created with that index.
               FrameUtils.currentIndex = i;
               int targetIndex = FrameUtils.currentIndex;
               Object firstPath = item.pathsList.get(0);
               Intrinsics.checkNotNullExpressionValue(firstPath, "pathsList[0]");
               // With paths [a, b, c], this branch removes a and starts a non-mask task for b that
               // carries the remaining list [b, c].
               activity.new MaskLoadTask(targetIndex, (String) firstPath, item.pathsList, false).execute(new Void[0]);
            } else {
               // No paths remain, so loading ends and the current index is cleared to -1 before
               // the first non-empty frame is selected.
               activity.setLoading(false);
               FrameUtils.currentIndex = -1;
               size = FrameUtils.HORIZONTAL_LIST.size();

               // Find the first filled frame slot
               for(i = 0; i < size; ++i) {
                  Object frame = FrameUtils.HORIZONTAL_LIST.get(i);
                  Intrinsics.checkNotNullExpressionValue(frame, "FrameUtils.HORIZONTAL_LIST[i]");
                  boolean filled;
                  if(((CharSequence) frame).length() > 0) {
                     filled = true;
                  } else {
                     filled = false;
                  }

                  if(filled) {
                     found = true;
                     break;
                  }
               }

               if(!found) {
                  i = -1;
               }

               Object filledMask = activity.maskList.get(i);
               Intrinsics.checkNotNullExpressionValue(filledMask, "maskList[filledIndex]");
               WorkSpaceActivity.selectMask(activity, (ScaleImageView) filledMask);
            }
         } else {
            // A task without a path list only ends the loading state.
            activity.setLoading(false);
         }
      }

   }
}
