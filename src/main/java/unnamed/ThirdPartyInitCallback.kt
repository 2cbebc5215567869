package unnamed

import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/**
 * Once Mobile Ads is ready, the first rewarded ad (the one that unlocks cards) and the first
 * interstitial (shown on saving a card) are requested.
 */
class ThirdPartyInitCallback(val app: MyApplication) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        try {
            app.admobUtils.loadRewarded(app.getString(R.string.admob_video_id))
            app.admobUtils.loadInterstitial(app.getString(R.string.admob_interstitial_id))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
