/*
 * Reads an in-app message preview id from a notification payload. The payload's "custom" string is
 * parsed as JSON, its "a" object is read, and that object's os_in_app_message_preview_id is
 * returned. A missing key returns null. A "custom" value that does not parse throws JSONException,
 * which is also turned into null.
 */
package unnamed

import org.json.JSONException
import org.json.JSONObject

fun extractPreviewId(payload: JSONObject): String? {
    return try {
        val additionalData: JSONObject = JSONObject(payload.optString("custom"))
        if (!additionalData.has("a")) {
            null
        } else {
            val custom: JSONObject? = additionalData.optJSONObject("a")
            if (custom != null && custom.has("os_in_app_message_preview_id")) {
                custom.optString("os_in_app_message_preview_id")
            } else {
                null
            }
        }
    } catch (exc: JSONException) {
        null
    }
}
