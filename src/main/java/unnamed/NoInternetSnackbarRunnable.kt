/*
 * Shows a no-internet snackbar on the main activity. It is built only the first time and stored in
 * activity.snackbar, so later runs reuse the same instance. The built-in snackbar background is
 * made transparent and a custom layout with the message is placed inside it. Its layout params
 * anchor it to the top of the bottom tab bar. Because it is indefinite, it stays up until code
 * dismisses it.
 */
package unnamed

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.google.android.material.snackbar.Snackbar
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.main.MainActivity

class NoInternetSnackbarRunnable(val activity: MainActivity) :
    Runnable {
    override fun run() {
        if (activity.snackbar == null) {
            // The text is empty because the visible message comes from the custom layout added
            // below.
            activity.snackbar = Snackbar.make(
                activity.getViewById(R.id.coordinatorLayout) as CoordinatorLayout,
                "",
                Snackbar.LENGTH_INDEFINITE
            )
            val snackbarLayout: Snackbar.SnackbarLayout =
                activity.snackbar!!.view as Snackbar.SnackbarLayout
            // With a transparent background, only the custom view's own background shows.
            snackbarLayout.setBackgroundColor(
                ContextCompat.getColor(
                    activity.activity, android.R.color.transparent
                )
            )

            // Custom snackbar
            val customSnackbarView: View =
                LayoutInflater.from(activity.activity).inflate(R.layout.custom_snackbar, null)
            val textView: TextView = customSnackbarView.findViewById<AppCompatTextView>(R.id.snackbar_text)
            textView.text = MyApplication.getInstance().context!!.getString(R.string.no_internet)
            // Index 0 places the custom view before the snackbar's default children.
            snackbarLayout.addView(customSnackbarView, 0)

            activity.snackbar!!.addCallback(SnackbarDismissCallback(activity))

            val params: CoordinatorLayout.LayoutParams =
                activity.snackbar!!.view.layoutParams as CoordinatorLayout.LayoutParams
            // Anchored to the bottom navigation with top gravity, the snackbar sits just above the
            // tab bar instead of at the screen edge.
            params.anchorId = R.id.tabLayoutBottomNavigation
            params.anchorGravity = Gravity.TOP
            params.gravity = Gravity.TOP
            activity.snackbar!!.view.layoutParams = params

            // This listener replaces any earlier one on the view and returns the insets untouched,
            // so the view applies no inset handling of its own.
            ViewCompat.setOnApplyWindowInsetsListener(activity.snackbar!!.view) { _, insets -> insets }
        }
        // Shown only when it is not showing already, so repeated runs do not show it again.
        if (activity.snackbar != null && !activity.snackbar!!.isShown) {
            activity.snackbar!!.show()
        }
    }
}
