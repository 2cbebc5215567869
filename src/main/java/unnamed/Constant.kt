package unnamed

/**
 * Values some screens read under these names (see AppConstants for the keys they share).
 */
object Constant {
    /** The chosen language's code (AppConstants.LANGUAGE_KEY). */
    @JvmField
    val languageKey = AppConstants.LANGUAGE_KEY
}
