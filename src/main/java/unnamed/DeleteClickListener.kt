package unnamed

import android.content.DialogInterface

/**
 * The delete answer of the confirm dialog: the selected saved cards are deleted.
 */
class DeleteClickListener(val fragment: StorySavedFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        try {
            StorySavedFragment.deleteSelected(fragment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
