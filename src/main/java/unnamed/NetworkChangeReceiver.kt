/*
 * Turns connectivity broadcasts into a Boolean callback to a listener. The listener is held by
 * weak reference, so the receiver does not keep it alive.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import java.lang.ref.WeakReference

class NetworkChangeReceiver : BroadcastReceiver() {
    interface NetworkListener {
        fun onConnectivityChanged(isConnected: Boolean)
    }

    var listener: WeakReference<NetworkChangeReceiver.NetworkListener>? = null

    override fun onReceive(context: Context, intent: Intent) {
        // listener must be assigned before any broadcast arrives. Once its referent is collected,
        // broadcasts are ignored.
        val listener = this.listener!!.get()
        if (listener == null) {
            return
        }

        val cm = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        // Connected means an active network that is both available and connected.
        val isConnected = (activeNetwork != null
                && activeNetwork.isAvailable && activeNetwork.isConnected )

        listener.onConnectivityChanged(isConnected)
    }

}
