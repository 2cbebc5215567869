/*
 * Click handler that starts the activity's template task only when a template with the activity's
 * current name exists, and only when 600 ms have passed since the last accepted click.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DebouncedClickListener implements View.OnClickListener
{
    public final WorkSpaceActivity activity;
    
    public DebouncedClickListener(final WorkSpaceActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        final WorkSpaceActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "");
        // When no template with this name exists, the click is dropped without touching the shared
        // timestamp, so it does not restart the 600 ms window.
        if (TemplateFiles.INSTANCE.hasTemplateNamed(activity.getActivity(), activity.templateName)) {
            final long elapsedRealtime = SystemClock.elapsedRealtime();
            final Constants constants = Constants.INSTANCE;
            boolean clickAllowed = false;
            // Accept the click only if 600 ms have passed since the last accepted one
            if (elapsedRealtime - AppConstants.lastClickTime >= 600L) {
                // The timestamp lives in a static field, so the window is shared with any other
                // code that reads or writes it. Clicks at 1000 ms and 1400 ms give a gap of 400,
                // so the second is rejected; a click at 1700 ms gives 700 and is accepted.
                AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                clickAllowed = true;
            }
            if (clickAllowed) {
                activity.new TemplateTask().execute(new Void[0]);
            }
        }
    }
}
