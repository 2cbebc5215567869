package unnamed

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

/**
 * Tells the rewarded callback that the ad was watched through, which is what unlocks a card.
 */
class RewardEarnedListener(val manager: InterstitialAndRewardedAdManager) : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(reward: RewardItem) {
        manager.rewardedCallback?.onAdShown()
    }
}
