/*
 * Callback contract for handling a JSON payload with a OneSignal response handler.
 */
package unnamed

import com.onesignal.OneSignalApiResponseHandler
import org.json.JSONObject

fun interface PayloadHandler {
    fun handlePayload(payload: JSONObject, listener: OneSignalApiResponseHandler)
}
