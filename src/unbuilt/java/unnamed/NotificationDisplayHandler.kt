package unnamed

import com.onesignal.OneSignal

class NotificationDisplayHandler : OneSignal.v {


    override fun a(event: uy7?) {
        try {


            val payload: ky7? = event!!.d

            // The payload is passed on only when both it and its i are non-null; otherwise null is
            // passed.
            if (payload != null) {
                if (payload.i != null) {

                    event.a(payload)
                } else {
                    event.a(null)
                }

            } else {
                event.a(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
