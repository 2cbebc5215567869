/*
 * Restores purchases on the pro sale screen when its link is clicked. Clicks are debounced through
 * AppConstants.lastClickTime, which the other click listeners share. An allowed click does nothing
 * unless the activity's BillingProcessor exists and is ready.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import com.drabelix.card.maker.free.greetings.main.ProSaleActivity;

import java.util.ArrayList;

public final class ProSaleLinkClickListener implements View.OnClickListener {
    public final ProSaleActivity activity;

    public ProSaleLinkClickListener(ProSaleActivity proSaleActivity) {
        this.activity = proSaleActivity;
    }

    @Override
    public final void onClick(View view) {
        ProSaleActivity activity = this.activity;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Ignore clicks that follow the previous one within 600 ms
        boolean allowed;
        // A click 500 ms after the last accepted one (say at 1500 against 1000) is dropped, while
        // one at 1600 is accepted and becomes the new stamp.
        if (elapsedRealtime - AppConstants.lastClickTime >= 600L) {
            AppConstants.lastClickTime = SystemClock.elapsedRealtime();
            allowed = true;
        } else {
            allowed = false;
        }
        if (allowed) {
            BillingProcessor helper = activity.getBillingProcessor();
            if (helper != null && helper.isReady()) {
                BillingProcessor billingProcessor = activity.getBillingProcessor();
                try {
                    // Owned products and subscriptions are counted before the restore starts, and
                    // that count goes to RestoreResultCallback. A failure in the cast or in either
                    // call is caught below, so no restore is started.
                    int ownedCount = ((ArrayList) billingProcessor.ownedProducts()).size()
                            + ((ArrayList) billingProcessor.ownedSubscriptions()).size();
                    billingProcessor.restorePurchases(new RestoreResultCallback(activity, billingProcessor, ownedCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
