/*
 * Callback receiving a string value, an integer status, OneSignal outcome event params and an API
 * response handler.
 */
package unnamed

import com.onesignal.OneSignalApiResponseHandler
import com.onesignal.outcomes.domain.OSOutcomeEventParams

interface ResultCallback2 {
    fun onResult(value: String, status: Int, bookingId: OSOutcomeEventParams, result: OneSignalApiResponseHandler)
}
