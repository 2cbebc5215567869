/*
 * Handles each incoming OneSignal remote notification event. When the event carries a
 * notification, it makes a mutable copy, attaches a NotificationExtender built from the original
 * notification and the context, and completes the event with that copy. An event with no
 * notification is completed with null.
 */
package com.drabelix.card.maker.free.greetings.notification

import android.content.Context
import com.onesignal.OneSignal
import com.onesignal.OSMutableNotification
import com.onesignal.OSNotificationReceivedEvent
import unnamed.NotificationExtender

class NotificationServiceExtension : OneSignal.OSRemoteNotificationReceivedHandler {
    override fun remoteNotificationReceived(context: Context?, result: OSNotificationReceivedEvent?) {
        if (result != null)
        {
            // Any exception in this block is printed and swallowed, and on that path
            // result.complete is not reached.
            try {
                val data = result.notification

                if (data != null) {
                    // Dots in the package name become underscores, so a.b.c turns into a_b_c.
                    val FCM_PUSH_SENDER = context!!.packageName.replace("\\.".toRegex(), "_").toLowerCase()
                    val jsonObject = data.additionalData
                    var type = ""
                    if (jsonObject != null && jsonObject.has("type"))
                    {
                        type = data.additionalData.getString("type")
                    }

                    // The NotificationExtender is attached to the copy before result.complete hands it
                    // on, so it travels with the copy.
                    val notificationCopy: OSMutableNotification = data.mutableCopy()

                    notificationCopy.setExtender(NotificationExtender(data, context))

                    result.complete(notificationCopy)

                } else {
                    result.complete(null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
