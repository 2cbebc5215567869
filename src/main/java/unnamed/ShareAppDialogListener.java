/*
 * Builds and launches a plain-text share chooser. It first records the share flag in the store,
 * and a finally block then logs a ShareApp Firebase Analytics event. The text comes from the saved
 * promo bean when one exists, after its link is passed to Constants.openLink; otherwise it is the
 * share_message string. In both cases the share link follows a blank line.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.drabelix.card.maker.free.greetings.R;
import com.drabelix.card.maker.free.greetings.base.MyApplication;
import com.drabelix.card.maker.free.greetings.model.DataBean;

/**
 * Shares the app's text and link through a chooser: as the share-app prompt's button, or for
 * ShareAppActivity, which the prompt opens.
 */
public final class ShareAppDialogListener implements DialogInterface.OnClickListener {
    /**
     * Supplies the store, plus the host activity used for strings, preferences and starting the
     * chooser.
     */
    public final BillingActivity activity;

    public ShareAppDialogListener(BillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Closes the prompt before the chooser opens.
        dialog.dismiss();
        share();
    }

    public final void share() {
        BillingActivity owner = this.activity;
        Constants constants = Constants.INSTANCE;
        // Written before the try, so the flag is stored even if building or starting the intent
        // throws.
        owner.getStoreUserData().writeBoolean(Constants.SHARE_APP_FLAG, true);
        AppCompatContext hostActivity = owner.getActivity();

        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, AppConstants.SHARE_SUBJECT);
            String str;
            DataBean savedPromoBean = MyApplication.getInstance().getSavedPromoBean();
            if (savedPromoBean != null) {
                constants.openLink(String.valueOf(savedPromoBean.getLink()));
                str = savedPromoBean.getText() + " \n\n" + AppConstants.SHARE_LINK + " ";
            } else {
                str = hostActivity.getString(R.string.share_message) + " \n\n" + AppConstants.SHARE_LINK + " ";
            }
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, str);
            // NEW_TASK allows startActivity to succeed from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            hostActivity.startActivity(Intent.createChooser(intent, hostActivity.getString(R.string.share_title)));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Report the share event with the stored device token, whatever the outcome.
            String packageName = hostActivity.getPackageName();
            // The preferences file name is the package name with dots turned into underscores and
            // lowercased, so a.b.App becomes a_b_app.
            String prefsName = packageName.replaceAll("\\.", "_").toLowerCase();
            SharedPreferences sharedPreferences = hostActivity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // A missing token falls back to the default and is still logged.
            String deviceToken = sharedPreferences.getString(AppConstants.deviceTokenKey, "");
            try {
                Bundle bundle = new Bundle();
                bundle.putString("android_device_token", deviceToken);
                FirebaseAnalytics firebaseAnalytics = MyApplication.getInstance().getAnalytics();
                // When analytics is unavailable, no event is logged and nothing fails.
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent("ShareApp", bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
