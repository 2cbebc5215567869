/*
 * Checks network connectivity on a CoroutineAsyncTask worker and hands a plain Boolean to a
 * ValueCallback2. doInBackground produces the answer and onPostExecute delivers it.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import com.drabelix.card.maker.free.greetings.base.CoroutineAsyncTask
import com.drabelix.card.maker.free.greetings.base.MyApplication

/**
 * Confirms off the main thread that the active network is connected, then reports it.
 */
class ConnectivityCheckTask(val callback: ValueCallback2<Boolean>) : CoroutineAsyncTask<Void, Void, Boolean>() {
    override fun doInBackground(vararg params: Void?): Boolean {
        return try {
            val manager = MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network gives null, which counts as not connected.
            manager.activeNetworkInfo?.isConnected ?: false
        } catch (e: Exception) {
            // Any failure, such as the service lookup or the cast failing, reports not connected
            // instead of ending the task with an error.
            false
        }
    }

    override fun onPostExecute(result: Boolean?) {
        // A null result becomes false, so the callback always gets true or false.
        callback.onResult(result == true)
    }
}
