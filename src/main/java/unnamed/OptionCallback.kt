package unnamed

/**
 * The options icon of a saved card opens its sheet.
 */
class OptionCallback(val fragment: StorySavedFragment) : FileCardAdapter.SelectionListener {
    override fun onSelected(count: Int) {
        try {
            ShareSheetDialog(fragment, count).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
