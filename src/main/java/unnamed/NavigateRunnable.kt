package unnamed

import android.content.Intent
import com.drabelix.card.maker.free.greetings.main.MainActivity
import com.drabelix.card.maker.free.greetings.main.SplashActivity

/**
 * Leaves the splash for the main screen, handing on what the splash was opened with (a
 * notification's screen, dataBean and tag).
 */
class NavigateRunnable(val activity: SplashActivity) : Runnable {
    override fun run() {
        val intent = Intent(activity, MainActivity::class.java)
        activity.intent.extras?.let { intent.putExtras(it) }
        activity.startActivity(intent)
        activity.finish()
    }
}
