/*
 * Handles a tap on the share option of a bottom sheet by sending one saved file through the system
 * share chooser. A shared static timestamp in AppConstants drops taps that come too close
 * together. An accepted tap closes the dialog and looks up the file by index in the fragment's
 * file list. It then builds a send intent with a subject, a message plus link, and the file as an
 * image stream. If building or launching the chooser throws, a snackbar on the sheet's layout
 * shows the app-not-found message.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.drabelix.card.maker.free.greetings.R;
import com.drabelix.card.maker.free.greetings.base.MyApplication;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

/**
 * Clase ShareClickListener sirve para darle accion al boton de compartir
 */
public final class ShareClickListener implements View.OnClickListener {
    /**
     * The sheet dialog, fragment, sheet view and file index are fixed at construction, so one
     * listener serves one file entry.
     */
    public final ShareSheetDialog dialog;
    public final View view;
    public final StorySavedFragment fragment;
    public final int index;

    public ShareClickListener(final ShareSheetDialog dialog, final StorySavedFragment fragment, final View view, final int index) {
        this.dialog = dialog;
        this.fragment = fragment;
        this.view = view;
        this.index = index;
    }

    @Override
    public final void onClick(final View view) {
        final ShareSheetDialog dialog = this.dialog;
        final StorySavedFragment fragment = this.fragment;
        final View sheetView = this.view;
        final int index = this.index;
        Intrinsics.checkNotNullParameter(dialog, "\u0024dialog");
        Intrinsics.checkNotNullParameter(fragment, "this\u00240");
        final long now = SystemClock.elapsedRealtime();
        final Constants constants = Constants.INSTANCE;
        // Ignore clicks that follow the previous one within 600 ms
        int clickAllowed;
        // For example, a previous accepted click at 10,000 ms and now at 10,400 ms gives 400 <
        // 600, so the tap is ignored and lastClickTime stays at 10,000.
        if (now - AppConstants.lastClickTime >= 600L) {
            AppConstants.lastClickTime = SystemClock.elapsedRealtime();
            clickAllowed = 1;
        }
        else {
            clickAllowed = 0;
        }
        if (clickAllowed != 0) {
            // Closing the sheet first means it is gone whether sharing succeeds or fails.
            dialog.cancel();
            final ConstraintLayout constraintLayout = (ConstraintLayout)sheetView.findViewById(ViewIds.layoutBottomSheetShare);
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "view.layoutBottomSheetShare");
            // index must be a valid position in the fragment's file list at click time.
            final String absolutePath = fragment.getFileList().get(index).getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "fileList[index].absolutePath");
            Intrinsics.checkNotNullParameter(constraintLayout, "view");
            Intrinsics.checkNotNullParameter(absolutePath, "filePath");
            try {
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, AppConstants.SHARE_SUBJECT);
                final MyApplication instance = MyApplication.getInstance();
                Intrinsics.checkNotNull(instance.getContext());
                final String string = instance.getContext().getString(R.string.share_message);
                Intrinsics.checkNotNullExpressionValue(string, "MyApplication.instance.c\u2026g(R.string.share_message)");
                // The text is the localized message, a blank line, then the share link.
                intent.putExtra(Intent.EXTRA_TEXT, string + " \n\n" + AppConstants.SHARE_LINK);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(absolutePath)));
                final MyApplication instance2 = MyApplication.getInstance();
                Intrinsics.checkNotNull(instance2.getContext());
                fragment.startActivity(Intent.createChooser(intent, instance2.getContext().getString(R.string.share_title)));
            }
            catch (Exception ex) {
                // The snackbar is anchored on the sheet's layout looked up before the try block.
                final AppUtils appUtils = AppUtils.INSTANCE;
                final String string2 = MyApplication.getInstance().getContext().getString(R.string.app_not_found);
                appUtils.showSnackbar(constraintLayout, string2, Snackbar.LENGTH_LONG, "", null);
                ex.printStackTrace();
            }
        }
    }
}
