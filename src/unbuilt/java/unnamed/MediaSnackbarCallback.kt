/*
 * Snackbar callback for MediaActivity that, once the snackbar is shown, sets
 * MediaSnackbarActionListener as the click handler on its action button. This replaces any
 * listener the action view already had.
 */
package unnamed

import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.gallerymodule.MediaActivity

class MediaSnackbarCallback(val activity: MediaActivity) : BaseTransientBottomBar.BaseCallback<Snackbar>() {
    override fun onShown(sb: Snackbar?) = sb!!.view.findViewById<View>(R.id.snackbar_action).setOnClickListener(MediaSnackbarActionListener(activity))
}
