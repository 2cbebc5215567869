package unnamed

import android.content.Context
import android.preference.PreferenceManager
import java.util.Locale

/**
 * Applies the language stored under SELECTED_LANGUAGE (the device language when none is stored)
 * to a context's resources.
 */
object LocaleHelper {
    const val SELECTED_LANGUAGE = "Locale.Helper.Selected.Language.InvitationMaker"

    fun onAttach(context: Context): Context {
        val language = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(SELECTED_LANGUAGE, Locale.getDefault().language)!!
        val locale = Locale(language)
        Locale.setDefault(locale)
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        return context.createConfigurationContext(configuration)
    }
}
