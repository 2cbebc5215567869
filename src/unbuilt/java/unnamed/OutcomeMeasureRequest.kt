/*
 * Sends a measure request by passing outcomes/measure, the JSON body and a MeasureCallback to
 * ManufacturerUtils.K0.
 */
package unnamed

import com.google.android.material.internal.ManufacturerUtils
import org.json.JSONObject

class OutcomeMeasureRequest(client: ApiClient) : OutcomeRequest(client) {
    override fun sendMeasure(requestBody : JSONObject , handler : Listener) {
        // The cast throws unless the client is an OutcomeApiClient.
        val outcomeClient = client as OutcomeApiClient
        ManufacturerUtils.K0("outcomes/measure" , requestBody , MeasureCallback(outcomeClient , handler))
    }
}
