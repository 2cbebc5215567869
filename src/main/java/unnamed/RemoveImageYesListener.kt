package unnamed

import android.content.DialogInterface
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity

/** "Yes" in the remove-photo dialog: empties the selected frame. */
class RemoveImageYesListener(private val activity: WorkSpaceActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        val mask = activity.selectedMask ?: return
        activity.clearFrame(mask)
    }
}
