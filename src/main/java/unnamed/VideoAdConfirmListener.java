package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.drabelix.card.maker.free.greetings.R;
import com.drabelix.card.maker.free.greetings.base.MyApplication;
import com.drabelix.card.maker.free.greetings.main.SearchActivity;
import com.drabelix.card.maker.free.greetings.model.DataBean;
import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

/**
 * Runs when the video-ad dialog is confirmed. The ad network preference decides what happens: an
 * Audience Network video ad (0), an AdMob rewarded ad (1), or the AdMob one while the Audience
 * Network ad only loads (2).
 */
public final class VideoAdConfirmListener implements DialogInterface.OnClickListener {
    public final DataBean dataBean;
    public final SearchCardsFragment fragment;

    public VideoAdConfirmListener(DataBean dataBean, SearchCardsFragment cardsFragment) {
        this.dataBean = dataBean;
        this.fragment = cardsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DataBean dataBean = this.dataBean;
        SearchCardsFragment fragment = this.fragment;
        Objects.requireNonNull(dialogInterface);
        dialogInterface.dismiss();
        // The pack is marked 0 before any branch runs, so it stays 0 even when the ad path later
        // fails.
        dataBean.setPackExist(0);
        try {
            Context context = MyApplication.getInstance().getContext();
            Objects.requireNonNull(context);
            String message = context.getString(R.string.please_wait);
            fragment.setProgressMessage(message);
            fragment.showProgressDialog(message);
            PreferenceHelper preferences = fragment.getPreferenceHelper();
            String key = AppConstants.AD_NETWORK;
            // Mode 0 shows a video ad, mode 2 tries one but never waits for it
            if (preferences.readInt(key) != 0 && fragment.getPreferenceHelper().readInt(key) != 2) {
                fragment.showRewardedVideoAd(dataBean);
            } else {
                // The callback is attached before the loaded check so that show() has it in place.
                // It is cleared again below when no ad is ready.
                MyApplication.getInstance().getFacebookAdUtils().setRewardedListener(new VideoAdCallback(fragment, dataBean));
                if (MyApplication.getInstance().getFacebookAdUtils().isRewardedLoaded()) {
                    MyApplication.getInstance().getFacebookAdUtils().showRewardedVideo();
                    fragment.dismissProgressDialog();
                } else {
                    MyApplication.getInstance().getFacebookAdUtils().setRewardedListener(null);
                    AdManager adManager = MyApplication.getInstance().getFacebookAdUtils();
                    Context appContext = MyApplication.getInstance().getContext();
                    Objects.requireNonNull(appContext);
                    String adUnitId = appContext.getString(R.string.fb_video_ad);
                    adManager.loadRewardedVideo(adUnitId);
                    // Mode 2 goes to the AdMob ad at once and does not wait for the load. Mode 0 instead
                    // waits for timeoutRunnable, which fires after 6000 ms.
                    if (fragment.getPreferenceHelper().readInt(key) == 2) {
                        fragment.showRewardedVideoAd(dataBean);
                    } else {
                        fragment.getHandler().postDelayed(fragment.getAdTimeoutRunnable(), 6000L);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the ad callback is detached. Modes 1 and 2 still try the AdMob ad.
            // Every other mode, including 0, hides the progress dialog and shows the failure
            // message instead.
            MyApplication.getInstance().getFacebookAdUtils().setRewardedListener(null);
            PreferenceHelper preferences = fragment.getPreferenceHelper();
            String key = AppConstants.AD_NETWORK;
            if (preferences.readInt(key) != 1 && fragment.getPreferenceHelper().readInt(key) != 2) {
                fragment.dismissProgressDialog();
                ConstraintLayout layout = (ConstraintLayout) ((SearchActivity) fragment.getActivity())
                        .findCachedViewById(ViewIds.layoutMain);
                AppUtils.INSTANCE.showSnackbar(layout,
                        MyApplication.getInstance().getContext().getString(R.string.failed_to_load_video_ad), Snackbar.LENGTH_LONG, "", null);
            } else {
                fragment.showRewardedVideoAd(dataBean);
            }
        }
    }
}
