/*
 * Dialog button handler that wipes the canvas. It dismisses the dialog, resets FrameUtils' shared
 * selection state, resets the workspace and then clears the activity's history manager.
 */
package unnamed;

import android.content.DialogInterface;

import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ClearCanvasDialogListener implements DialogInterface.OnClickListener {

    public final WorkSpaceActivity activity;

    public ClearCanvasDialogListener(WorkSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WorkSpaceActivity activity = this.activity;
        int requestCode = WorkSpaceActivity.REQUEST_CODE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A null dialog throws here, before any state is reset.
        Intrinsics.checkNotNull(dialog);
        dialog.dismiss();
        FrameUtils instance = FrameUtils.INSTANCE;
        // -1 marks that no tag is selected, matching the -1 passed to selectElement elsewhere.
        FrameUtils.selectedTag = -1;
        FrameUtils.setSelectedName("");
        FrameUtils.selectedItems.clear();
        activity.resetWorkspace();
        activity.historyManager.clear();
    }
}
