package unnamed

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.drabelix.card.maker.free.greetings.R
import com.onesignal.OSNotification

/**
 * Marks an incoming push as the app's own before OneSignal shows it, in the app's colour.
 */
class NotificationExtender(val notification: OSNotification, val context: Context) : NotificationCompat.Extender {
    override fun extend(builder: NotificationCompat.Builder): NotificationCompat.Builder {
        return builder.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
    }
}
