/*
 * Holds an optional JSON array and an optional JSON object, printed under the
 * OSNotificationIntentExtras name.
 */
package unnamed

import org.json.JSONArray
import org.json.JSONObject

data class NotificationIntentExtras(var dataArray: JSONArray?, var jsonData: JSONObject?) {
    override fun toString(): String =
        "OSNotificationIntentExtras(dataArray=$dataArray, jsonData=$jsonData)"
}
