package unnamed

import com.onesignal.OSNotification
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal

class NotificationDisplayHandler : OneSignal.OSNotificationWillShowInForegroundHandler {


    override fun notificationWillShowInForeground(event: OSNotificationReceivedEvent?) {
        try {


            val payload: OSNotification? = event!!.notification

            // The payload is passed on only when both it and its body are non-null; otherwise null is
            // passed.
            if (payload != null) {
                if (payload.body != null) {

                    event.complete(payload)
                } else {
                    event.complete(null)
                }

            } else {
                event.complete(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
