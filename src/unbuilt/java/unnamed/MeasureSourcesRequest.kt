/*
 * Sends a JSON object to the "outcomes/measure_sources" path through ManufacturerUtils.K0, with
 * the client and the response handler wrapped in n08.
 */
package unnamed

import com.google.android.material.internal.ManufacturerUtils
import org.json.JSONObject

class MeasureSourcesRequest(client: zz7) : l28(client) {
    override fun a(jsonObject: JSONObject, responseHandler: b08) {
        // The client must be an o08, or this cast throws ClassCastException.
        val apiClient = this.a as o08
        ManufacturerUtils.K0(
            "outcomes/measure_sources", jsonObject, n08(apiClient, responseHandler)
        )
    }
}
