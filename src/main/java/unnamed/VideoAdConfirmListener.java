package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.drabelix.card.maker.free.greetings.R;
import com.drabelix.card.maker.free.greetings.base.MyApplication;
import com.drabelix.card.maker.free.greetings.main.SearchActivity;
import com.drabelix.card.maker.free.greetings.model.DataBean;

import java.util.Objects;

/**
 * Runs when the video-ad dialog is confirmed. The ad mode preference decides what happens: the
 * pack downloads directly, downloads after a video ad, or downloads while an ad is only loaded.
 */
public final class VideoAdConfirmListener implements DialogInterface.OnClickListener {
    public final DataBean dataBean;
    public final CardsFragment fragment;

    public VideoAdConfirmListener(DataBean dataBean, CardsFragment cardsFragment) {
        this.dataBean = dataBean;
        this.fragment = cardsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DataBean dataBean = this.dataBean;
        CardsFragment fragment = this.fragment;
        Objects.requireNonNull(dialogInterface);
        dialogInterface.dismiss();
        // The pack is marked 0 before any branch runs, so it stays 0 even when the ad path later
        // fails.
        dataBean.setPackExist(0);
        try {
            Context context = MyApplication.getInstance().context;
            Objects.requireNonNull(context);
            String message = context.getString(R.string.please_wait);
            fragment.setProgressMessage(message);
            fragment.showProgressDialog();
            PreferenceStore preferences = fragment.getPreferences();
            String key = AppConstants.KEY_AD_MODE;
            // Mode 0 shows a video ad, mode 2 tries one but never waits for it
            if (preferences.getInt(key) != 0 && fragment.getPreferences().getInt(key) != 2) {
                fragment.downloadPack(dataBean);
            } else {
                // The callback is attached before the loaded check so that show() has it in place.
                // It is cleared again below when no ad is ready.
                MyApplication.getInstance().getVideoAdManager().listener = new VideoAdCallback(fragment, dataBean);
                if (MyApplication.getInstance().getVideoAdManager().isLoaded()) {
                    MyApplication.getInstance().getVideoAdManager().show();
                    fragment.hideProgressDialog();
                } else {
                    MyApplication.getInstance().getVideoAdManager().listener = null;
                    VideoAdManager adManager = MyApplication.getInstance().getVideoAdManager();
                    Context appContext = MyApplication.getInstance().context;
                    Objects.requireNonNull(appContext);
                    String adUnitId = appContext.getString(R.string.fb_video_ad);
                    adManager.load(adUnitId);
                    // Mode 2 downloads at once and does not wait for the load. Mode 0 instead
                    // waits for timeoutRunnable, which fires after 6000 ms.
                    if (fragment.getPreferences().getInt(key) == 2) {
                        fragment.downloadPack(dataBean);
                    } else {
                        fragment.handler.postDelayed(fragment.timeoutRunnable, 6000L);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the ad callback is detached. Modes 1 and 2 still download the pack.
            // Every other mode, including 0, hides the progress dialog and shows the failure
            // message instead.
            MyApplication.getInstance().getVideoAdManager().listener = null;
            PreferenceStore preferences = fragment.getPreferences();
            String key = AppConstants.KEY_AD_MODE;
            if (preferences.getInt(key) != 1 && fragment.getPreferences().getInt(key) != 2) {
                fragment.hideProgressDialog();
                ConstraintLayout layout = (ConstraintLayout) ((SearchActivity) fragment.getActivity())
                        ._$_findCachedViewById(ViewIds.layoutMain);
                MessageUtils.showMessage$default(MessageUtils.INSTANCE, layout,
                        ContextStrings.getString(MyApplication.getInstance().context, R.string.failed_to_load_video_ad,
                        "MyApplication.instance.c\u2026.failed_to_load_video_ad)"), 0, null, null, 24);
            } else {
                fragment.downloadPack(dataBean);
            }
        }
    }
}
