package unnamed

import android.app.Activity
import android.preference.PreferenceManager
import android.view.View
import android.widget.AdapterView
import com.drabelix.card.maker.free.greetings.main.LanguagesActivity

/**
 * A tap on a language row (id 0; id 1 is the translator's name, which opens nothing): stores the
 * language as the app's language and returns RESULT_OK, so the settings screen recreates in it.
 */
class LanguageItemClickListener(val activity: LanguagesActivity) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (id != 0L) {
            return
        }
        val adapter = activity.languageAdapter!!
        val language = adapter.languages[position]
        activity.storeUserData.writeString(AppConstants.LANGUAGE_CODE, language.languageCode)
        activity.storeUserData.writeString(AppConstants.LANGUAGE_NAME, language.languageName)
        // The key that attachBaseContext reads, so the next screens attach in this language.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putString(LocaleHelper.SELECTED_LANGUAGE, language.languageCode).apply()
        for (item in adapter.languages) {
            item.isChecked = item === language
        }
        adapter.notifyDataSetChanged()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
