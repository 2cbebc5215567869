/*
 * Decides from the app's manifest metadata and a push payload whether tapping a notification opens
 * the app or a launch URL. getOpenUrl pulls the URL from the payload's custom object.
 * shouldOpenApp is true only when the default open is not disabled and no URL comes back.
 */
package unnamed

import android.content.Context
import android.net.Uri

import com.onesignal.ApplicationInfoHelper

import org.json.JSONObject

class LaunchUrlResolver(
    private val context: Context,
    private val fcmPayload: JSONObject
) {
    fun shouldOpenApp(): Boolean {
        return "DISABLE" != ApplicationInfoHelper.getInfo(context)?.metaData?.getString(
            "com.onesignal.NotificationOpened.DEFAULT"
        ) && getOpenUrl() == null
    }

    fun getOpenUrl(): Uri? {
        if ("DISABLE" == ApplicationInfoHelper.getInfo(context)?.metaData?.getString("com.onesignal.NotificationOpened.DEFAULT"))
            return null

        val metaBundle = ApplicationInfoHelper.getInfo(context)?.metaData
        if (metaBundle != null) {
            if (metaBundle.getBoolean("com.onesignal.suppressLaunchURLs")) {
                return null
            }
        }

        // A missing custom field gives an empty string, which JSONObject rejects with a
        // JSONException.
        val customJson = JSONObject(fcmPayload.optString("custom"))
        var url: String? = null
        if (customJson.has("u")) {
            url = customJson.optString("u", null)
            // An empty u value counts as having no URL.
            if ("" == url) url = null
        }

        return if (url != null) {
            // Trims whitespace and control characters from both ends before parsing.
            Uri.parse(url.trim { it <= ' ' })
        } else null
    }
}
