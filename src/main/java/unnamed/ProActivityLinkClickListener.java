package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import com.drabelix.card.maker.free.greetings.main.ProActivity;

/**
 * Opens the activity's link in a VIEW intent. Shares the 600 ms debounce stamp in
 * AppConstants.lastClickTime with the other click listeners.
 */
public final class ProActivityLinkClickListener implements View.OnClickListener {
    public final ProActivity activity;

    public ProActivityLinkClickListener(ProActivity proActivity) {
        this.activity = proActivity;
    }

    @Override
    public final void onClick(View view) {
        ProActivity activity = this.activity;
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
            String url = String.format(AppConstants.linkFormat, activity.linkId);
            Uri uri = Uri.parse(url);
            activity.startActivity(new Intent("android.intent.action.VIEW", uri));
        }
    }
}
