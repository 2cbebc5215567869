// Stand-in for Google Mobile Ads (v20+ API; no served artifact has it): only the members the app calls.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    private final String adUnitId;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        deliver(new RewardedAd(adUnitId), callback::onAdLoaded);
    }

    /** The user watches the whole ad, so the reward is earned before the ad is dismissed. */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        present(() -> listener.onUserEarnedReward(new RewardItem(1, "reward")));
    }
}
