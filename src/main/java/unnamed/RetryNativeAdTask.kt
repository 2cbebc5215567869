package unnamed

import android.view.View
import android.view.ViewGroup
import com.drabelix.card.maker.free.greetings.base.MyApplication

/**
 * Fills the native ad container from AdMob when Audience Network has no native ad for it.
 */
class RetryNativeAdTask(val layoutAdContainer: ViewGroup?, val shimmer: View?, val admobAdId: String?) : Runnable {
    override fun run() {
        if (admobAdId != null) {
            MyApplication.getInstance().admobUtils.loadNativeAd(layoutAdContainer, shimmer, admobAdId)
        }
    }
}
