package unnamed

import java.io.File

/**
 * State handed between screens, and values some screens read under these names (see AppConstants
 * for the keys they share).
 */
object Constant {
    /** The saved cards that ImageActivity pages through, set by My cards before it opens it. */
    @JvmField
    var filesList: ArrayList<File> = ArrayList()

    /** The chosen language's code (AppConstants.LANGUAGE_KEY). */
    const val languageKey = AppConstants.LANGUAGE_KEY
}
