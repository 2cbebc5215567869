/*
 * Routes every click on the attached view to the workspace activity's handleClick, whatever view
 * was clicked.
 */
package unnamed;

import android.view.View;

import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity;

import kotlin.jvm.internal.Intrinsics;

public final class WorkSpaceClickListener implements View.OnClickListener {
    public final WorkSpaceActivity activity;

    public WorkSpaceClickListener(WorkSpaceActivity workSpaceActivity) {
        this.activity = workSpaceActivity;
    }

    @Override
    public final void onClick(View view) {
        WorkSpaceActivity this_workspace2 = this.activity;
        // A null activity fails here with NullPointerException instead of inside handleClick.
        Intrinsics.checkNotNullParameter(this_workspace2, "");
        this_workspace2.handleClick();
    }
}
