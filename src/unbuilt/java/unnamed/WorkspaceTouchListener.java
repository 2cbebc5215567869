/*
 * Touch listener that lets the workspace activity react to any touch on the view. It then returns
 * false, so the event is not consumed and still reaches the view's own handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity;

public final class WorkspaceTouchListener implements View.OnTouchListener {
  public final WorkSpaceActivity activity;

  public WorkspaceTouchListener(WorkSpaceActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    WorkSpaceActivity activity = this.activity;
    Intrinsics.checkNotNullParameter(activity, "this$0");
    activity.handleWorkspaceTouch();
    return false;
  }
}
