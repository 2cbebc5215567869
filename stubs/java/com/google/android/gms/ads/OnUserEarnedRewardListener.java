// Stand-in for Google Mobile Ads (v20+ API; no served artifact has it): only the members the app calls.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem reward);
}
