package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.drabelix.card.maker.free.greetings.R;
import com.drabelix.card.maker.free.greetings.base.MyApplication;
import com.drabelix.card.maker.free.greetings.main.MainActivity;
import com.drabelix.card.maker.free.greetings.model.DataBean;

public final class ShareAppDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public ShareAppDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BillingActivity owner = this.activity;
        int state = MainActivity.DEFAULT_STATE;

        dialog.dismiss();
        Constants constants = Constants.INSTANCE;
        owner.getStoreUserData().writeBoolean(Constants.SHARE_APP_FLAG, true);
        AppCompatContext hostActivity = owner.getActivity();

        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.SUBJECT", Constants.SHARE_SUBJECT);
            String str;
            DataBean savedPromoBean = MyApplication.getInstance().getSavedPromoBean();
            if (savedPromoBean != null) {
                constants.setShareLink(String.valueOf(savedPromoBean.getLink()));
                str = savedPromoBean.getText() + " \n\n" + Constants.SHARE_URL + " ";
            } else {
                str = hostActivity.getString(R.string.share_message) + " \n\n" + Constants.SHARE_URL + " ";
            }
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", str);
            intent.addFlags(268435456);
            hostActivity.startActivity(Intent.createChooser(intent, hostActivity.getString(R.string.share_title)));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Report the share event with the stored device token, whatever the outcome.
            String packageName = hostActivity.getPackageName();
            String prefsName = StringUtils.replaceLowercase("\\.", packageName, "_", "this as java.lang.String).toLowerCase()");
            SharedPreferences sharedPreferences = hostActivity.getSharedPreferences(prefsName, 0);
            String deviceToken = sharedPreferences.getString(Constants.DEVICE_TOKEN_KEY, "");
            try {
                Bundle bundle = new Bundle();
                bundle.putString("android_device_token", deviceToken);
                FirebaseAnalytics firebaseAnalytics = MyApplication.getInstance().firebaseAnalytics;
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent("ShareApp", bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
