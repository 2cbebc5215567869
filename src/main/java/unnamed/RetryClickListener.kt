package unnamed

import android.view.View
import com.drabelix.card.maker.free.greetings.main.WebViewActivity

/**
 * Retry on the web page's offline layout: loads the page when the connection is back, otherwise
 * the offline layout stays.
 */
class RetryClickListener(val activity: WebViewActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.onResult(AppUtils.isNetworkConnected(activity))
    }
}
