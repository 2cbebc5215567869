package unnamed

import android.content.DialogInterface
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity

/** "No" in the remove-photo dialog: keeps the photo. */
class RemoveImageNoListener(private val activity: WorkSpaceActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
