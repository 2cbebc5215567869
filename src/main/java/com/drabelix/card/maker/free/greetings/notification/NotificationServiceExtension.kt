package com.drabelix.card.maker.free.greetings.notification

import android.content.Context
import com.onesignal.OneSignal
import unnamed.NotificationExtender
import unnamed.jy7
import unnamed.ky7
import unnamed.uy7

class NotificationServiceExtension : OneSignal.x {
    override fun remoteNotificationReceived(context: Context?, result: uy7?) {
        // A null result is dropped without passing anything on.
        if (result != null)
        {
            try {
                val data = result.d

                if (data != null) {
                    val FCM_PUSH_SENDER = context!!.packageName.replace("\\.".toRegex(), "_").toLowerCase()
                    val jsonObject = data.i
                    var type = ""
                    if (jsonObject != null && jsonObject.has("type"))
                    {
                        type = data.i.getString("type")
                    }

                    // The NotificationExtender is attached to the copy before result.a hands it
                    // on, so it travels with the copy.
                    val notificationCopy: ky7 = jy7(data)

                    notificationCopy.a = NotificationExtender(data, context)

                    result.a(notificationCopy)

                } else {
                    // With no data, null is passed on in place of a copy.
                    result.a(null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
