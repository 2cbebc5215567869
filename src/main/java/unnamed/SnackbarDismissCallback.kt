package unnamed

import com.drabelix.card.maker.free.greetings.main.MainActivity
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * When the no-internet bar goes away, the main screen checks the connection again.
 */
class SnackbarDismissCallback(val activity: MainActivity) : BaseTransientBottomBar.BaseCallback<Snackbar>() {
    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        activity.scheduleNetworkRecheck()
    }
}
