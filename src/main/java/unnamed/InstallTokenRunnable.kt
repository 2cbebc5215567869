/*
 * Sends an install request when the device is online and the stored flag reads false. Connectivity
 * is checked first, and any failure there counts as offline. The request carries the stored unique
 * token and a fixed version string. Its response is handed to StatusCheckCallback.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.retrofit.RetrofitHelper

class InstallTokenRunnable(val app: MyApplication) : Runnable {

    public override fun run() {
        var isConnected = false
        try {
            (app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).apply {
                if (activeNetworkInfo != null) {
                    isConnected = activeNetworkInfo!!.isConnected
                }
            }

        } catch (ignored: Exception) {
        }

        if (isConnected) {
            try {
                if (!app.storeUserData.readBoolean(Constants.IS_INSTALL_SENT)) {
                    RetrofitHelper().also { retrofitHelper ->
                        retrofitHelper.buildParams().also {
                            // A missing unique token makes !! throw; the catch prints it and no
                            // request is sent.
                            it["unique_token"] = app.storeUserData.readString(Constants.UNIQUE_TOKEN)!!
                            it["version"] = "2.2.0"
                            retrofitHelper.enqueueCall(retrofitHelper.getApi().fetchByPath("install", it), StatusCheckCallback(app))
                        }
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
