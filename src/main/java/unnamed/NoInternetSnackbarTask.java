/*
 * Shows a no-connection snackbar on the search screen, building it once and storing it in the
 * activity's snackbar field so later runs reuse the same bar. Creation anchors the bar on the
 * cached coordinator layout, colors its action yellow, wires a retry action into the activity and
 * attaches an insets listener to its view. Each run then shows the bar only if it is not already
 * on screen.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.snackbar.Snackbar;
import com.drabelix.card.maker.free.greetings.R;
import com.drabelix.card.maker.free.greetings.base.MyApplication;
import com.drabelix.card.maker.free.greetings.main.SearchActivity;

import kotlin.jvm.internal.Intrinsics;

public final class NoInternetSnackbarTask implements Runnable {
    public final SearchActivity activity;

    public NoInternetSnackbarTask(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final void run() {
        SearchActivity this_search = this.activity;
        Intrinsics.checkNotNullParameter(this_search, "");
        // Only a null field triggers creation, so the retry action and insets listener are
        // attached once per bar.
        if (this_search.snackbar == null) {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this_search.findCachedViewById(ViewIds.coordinatorLayout);
            Context context = MyApplication.getInstance().getContext();
            Intrinsics.checkNotNull(context);
            // LENGTH_INDEFINITE keeps the bar up until it is dismissed or hidden elsewhere.
            this_search.snackbar = Snackbar.make(coordinatorLayout, context.getString(R.string.no_internet), Snackbar.LENGTH_INDEFINITE);
            Snackbar snackbar = this_search.snackbar;
            Intrinsics.checkNotNull(snackbar);
            snackbar.setActionTextColor(Color.YELLOW);
            Snackbar snackbar2 = this_search.snackbar;
            Intrinsics.checkNotNull(snackbar2);
            Context retryContext = MyApplication.getInstance().getContext();
            Intrinsics.checkNotNull(retryContext);
            // Retry checks the connection again: the bar goes once it is back.
            snackbar2.setAction(retryContext.getString(R.string.label_retry), view -> this_search.onSearchAction());
            Snackbar snackbar4 = this_search.snackbar;
            Intrinsics.checkNotNull(snackbar4);
            ViewCompat.setOnApplyWindowInsetsListener(snackbar4.getView(), SnackbarCallback.INSTANCE);
        }
        Snackbar snackbar5 = this_search.snackbar;
        Intrinsics.checkNotNull(snackbar5);
        // Skipping show on a visible bar keeps repeated runs from re-showing it.
        if (!snackbar5.isShown()) {
            Snackbar snackbar6 = this_search.snackbar;
            Intrinsics.checkNotNull(snackbar6);
            snackbar6.show();
        }
    }
}
