/*
 * A Snackbar callback that, once the bar is shown, wires its action button to a
 * SnackbarActionListener for the given ProActivity; its companion doubles as a window insets
 * listener.
 */
package unnamed

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.main.ProActivity

class SnackbarCallback(
  val activity: ProActivity
) : BaseTransientBottomBar.BaseCallback<Snackbar>() {

  override fun onShown(snackbar: Snackbar?) {
    // The snackbar is assumed non-null here; a null argument throws NullPointerException.
    snackbar!!.view.findViewById<View>(R.id.snackbar_action)
        .setOnClickListener(SnackbarActionListener(activity))
  }

  /** Hands a snackbar view's window insets on untouched, so the bar keeps its own padding. */
  companion object INSTANCE : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat = insets
  }
}
