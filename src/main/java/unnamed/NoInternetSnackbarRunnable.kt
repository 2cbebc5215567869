package unnamed

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.main.MainActivity

class NoInternetSnackbarRunnable(val activity: MainActivity) :
    Runnable {
    override fun run() {
        // The snackbar is built once and reused; later runs only show it again.
        if (activity.snackbar == null) {
            // The text is empty and the duration indefinite, so the message comes from the custom
            // layout and stays until dismissed.
            activity.snackbar = Snackbar.make(
                activity.findCachedViewById(setFragment.coordinatorLayout) as CoordinatorLayout,
                "",
                Snackbar.LENGTH_INDEFINITE
            )
            val snackbarLayout: Snackbar.SnackbarLayout =
                activity.snackbar!!.f as Snackbar.SnackbarLayout
            // A transparent background leaves only the custom view visible.
            snackbarLayout.setBackgroundColor(
                ContextUtils.getColor(
                    activity.getActivityContext(), android.R.color.transparent
                )
            )

            // Custom snackbar
            val customSnackbarView: View =
                LayoutInflater.from(activity.getActivityContext()).inflate(R.layout.custom_snackbar, null)
            val textView: TextView = customSnackbarView.findViewById<AppCompatTextView>(setFragment.snackbar_text)
            textView.text = MyApplication.getInstance().context!!.getString(R.string.no_internet)
            // Index 0 puts the custom view before the default children.
            snackbarLayout.addView(customSnackbarView, 0)

            activity.snackbar!!.a(SnackbarDismissCallback(activity))

            val params: CoordinatorLayout.LayoutParams =
                activity.snackbar!!.f.layoutParams as CoordinatorLayout.LayoutParams
            params.l = null
            params.k = null
            params.f = R.id.tabLayoutBottomNavigation
            params.d = Gravity.TOP
            params.c = Gravity.TOP
            activity.snackbar!!.f.layoutParams = params

            ViewSupport.insets.setOnApplyWindowInsetsListener(
                activity.snackbar!!.f,
                WindowInsetsListener.instance
            )
        }
        // Shown only when k() is false, so repeated runs do not call o() again.
        if (activity.snackbar != null && !activity.snackbar!!.k()) {
            activity.snackbar!!.o()
        }
    }
}
