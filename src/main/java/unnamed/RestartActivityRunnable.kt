package unnamed

import androidx.core.app.ActivityCompat
import com.drabelix.card.maker.free.greetings.main.SettingsActivity

/**
 * Ends the move of the saved cards: closes the progress dialog and recreates the settings screen,
 * which then shows the new folder.
 */
class RestartActivityRunnable(val activity: SettingsActivity) : Runnable {
    override fun run() {
        activity.dismissProgressDialog(true)
        ActivityCompat.recreate(activity)
    }
}
