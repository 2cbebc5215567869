package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

/**
 * Manage subscription on the pro and sale screens: opens Play's page for the screen's current
 * subscription (its label; none lists them all) in a VIEW intent. Shares the 600 ms debounce
 * stamp in AppConstants.lastClickTime with the other click listeners.
 */
public final class ProActivityLinkClickListener implements View.OnClickListener {
    public final BillingActivity activity;

    public ProActivityLinkClickListener(BillingActivity proActivity) {
        this.activity = proActivity;
    }

    @Override
    public final void onClick(View view) {
        BillingActivity activity = this.activity;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Ignore clicks that follow the previous one within 600 ms
        boolean allowed;
        if (elapsedRealtime - AppConstants.lastClickTime >= 600L) {
            // Only accepted clicks move the stamp, so rapid taps do not extend the lockout. For
            // taps at 0, 400 and 700 ms, the first and third pass.
            AppConstants.lastClickTime = SystemClock.elapsedRealtime();
            allowed = true;
        } else {
            allowed = false;
        }
        if (allowed) {
            String url = String.format(AppConstants.linkFormat, activity.getLabel());
            Uri uri = Uri.parse(url);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
