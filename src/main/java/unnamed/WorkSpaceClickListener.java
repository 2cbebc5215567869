package unnamed;

import android.view.View;

import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity;

public final class WorkSpaceClickListener implements View.OnClickListener {
    public final WorkSpaceActivity activity;

    public WorkSpaceClickListener(WorkSpaceActivity workSpaceActivity) {
        this.activity = workSpaceActivity;
    }

    @Override
    public final void onClick(View this_workspace) {
        WorkSpaceActivity this_workspace2 = this.activity;
        int i2 = WorkSpaceActivity.STATE;
        k58.e(this_workspace2, "");
        this_workspace2.handleClick();
    }
}
