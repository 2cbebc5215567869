/*
 * Packs the given strings into a Bundle and logs it as a named event through the application's
 * analytics instance. Any exception is printed and the event is dropped.
 */
package unnamed

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.drabelix.card.maker.free.greetings.base.MyApplication

object AnalyticsHelper {


    val firebaseAnalytics: FirebaseAnalytics?
        get() = MyApplication.instance.analytics

    fun logEvent(
        eventName: String,
        deviceToken: String,
        itemName: String,
        price: String,
        extraKey: String,
        extraValue: String
    ) {
        try {
            val bundle = Bundle()
            bundle.also {
                // The device token is stored twice: under the source parameter and under a custom
                // key.
                it.putString(FirebaseAnalytics.Param.SOURCE, deviceToken)
                it.putString("android_device_token", deviceToken)
                it.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName)
                it.putString(FirebaseAnalytics.Param.PRICE, price)
            }
            // The extra pair is added only when both key and value are non-empty. The value is
            // also written as the level name.
            if (extraKey.isNotEmpty() && extraValue.isNotEmpty()) {
                bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, extraValue)
                bundle.putString(extraKey, extraValue)
            }
            // Nothing is logged when the application has no analytics instance.
            firebaseAnalytics?.logEvent(eventName, bundle)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }
}
