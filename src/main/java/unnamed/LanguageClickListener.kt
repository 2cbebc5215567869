package unnamed

import android.content.Intent
import android.view.View
import com.drabelix.card.maker.free.greetings.main.LanguagesActivity
import com.drabelix.card.maker.free.greetings.main.SettingsActivity

/**
 * The settings language row: opens the language list; a chosen language comes back as RESULT_OK
 * under request code 2015.
 */
class LanguageClickListener(val activity: SettingsActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtils.isActionAllowed()) {
            activity.startActivityForResult(Intent(activity, LanguagesActivity::class.java), 2015)
        }
    }
}
