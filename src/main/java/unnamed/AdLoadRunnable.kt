/*
 * Loads a native ad through the AdManager only when the active network reports itself connected,
 * passing the two stored ad ids and no container or shimmer view.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager

public class AdLoadRunnable(
    private val adManager: AdManager,
    private val facebookAdId: String?,
    private val admobAdId: String?,
) : Runnable {
    override fun run() {
        var isNetworkAvailable = false

        val context = adManager.context
        // A null context, no active network or any exception from the lookup leaves the flag
        // false, so nothing is loaded.
        if (context != null) {
            try {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (connectivityManager.activeNetworkInfo != null) {
                    isNetworkAvailable = connectivityManager.activeNetworkInfo.isConnected
                }
            } catch (_: Exception) {
            }
        }

        if (isNetworkAvailable) {
            adManager.loadNativeAd(
                layoutAdContainer = null,
                shimmer = null,
                facebookAdId = facebookAdId,
                admobAdId = admobAdId
            )
        }
    }
}
