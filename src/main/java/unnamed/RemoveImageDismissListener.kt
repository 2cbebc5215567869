package unnamed

import android.content.DialogInterface
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity

/** The remove-photo dialog has gone: the system bars it brought back are hidden again. */
class RemoveImageDismissListener(private val activity: WorkSpaceActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        activity.hideSystemBars()
    }
}
