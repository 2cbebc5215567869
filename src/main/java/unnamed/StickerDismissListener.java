/*
 * On dialog dismissal, unlocks the workspace's sticker layout and invalidates it so the view
 * redraws in its unlocked state.
 */
package unnamed;

import android.content.DialogInterface;

import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity;
import com.drabelix.card.maker.free.greetings.views.sticker.TextStickerView;

import kotlin.jvm.internal.Intrinsics;

public final class StickerDismissListener implements DialogInterface.OnDismissListener {
    public final WorkSpaceActivity activity;

    public StickerDismissListener(WorkSpaceActivity workSpaceActivity) {
        this.activity = workSpaceActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        WorkSpaceActivity this_workspace = this.activity;
        // Throws NullPointerException if the listener was built with a null activity, before any
        // view is touched.
        Intrinsics.checkNotNullParameter(this_workspace, "");
        ((TextStickerView) this_workspace.findCachedViewById(ViewIds.stickerLayout)).setLocked(false);
        ((TextStickerView) this_workspace.findCachedViewById(ViewIds.stickerLayout)).invalidate();
    }
}
