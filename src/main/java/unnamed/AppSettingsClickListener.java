/*
 * Handles a dialog button press by opening the system's application-details settings screen for
 * this app, addressed by a package URI built from the activity's own package name, then cancels
 * the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AppSettingsClickListener implements DialogInterface.OnClickListener {
    public final WorkSpaceActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WorkSpaceActivity activity = this.activity;
        int GALLERY_CODE = WorkSpaceActivity.GALLERY_CODE;
        Intrinsics.checkNotNullParameter(activity, "");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // NEW_TASK lets the settings screen start as a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // The dialog may be null here, so it is only cancelled when one was passed.
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public AppSettingsClickListener(WorkSpaceActivity activity) {
        this.activity = activity;
    }
}
