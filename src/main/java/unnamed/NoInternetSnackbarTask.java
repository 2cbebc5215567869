package unnamed;

import android.content.Context;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.drabelix.card.maker.free.greetings.R;
import com.drabelix.card.maker.free.greetings.base.MyApplication;
import com.drabelix.card.maker.free.greetings.main.SearchActivity;

public final class NoInternetSnackbarTask implements Runnable {
    public final SearchActivity activity;

    public NoInternetSnackbarTask(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final void run() {
        SearchActivity this_search = this.activity;
        int i2 = SearchActivity.STATE;
        k58.e(this_search, "");
        if (this_search.snackbar == null) {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this_search.findCachedViewById(ViewIds.coordinatorLayout);
            Context context = MyApplication.getInstance().context;
            k58.c(context);
            this_search.snackbar = Snackbar.make(coordinatorLayout, context.getString(R.string.no_internet), -2);
            Snackbar snackbar = this_search.snackbar;
            k58.c(snackbar);
            snackbar.n(-256);
            Snackbar snackbar2 = this_search.snackbar;
            k58.c(snackbar2);
            Context retryContext = MyApplication.getInstance().context;
            k58.c(retryContext);
            snackbar2.setAction(retryContext.getString(R.string.label_retry), RetryClickListener.INSTANCE);
            Snackbar snackbar3 = this_search.snackbar;
            k58.c(snackbar3);
            snackbar3.a(new SnackbarCallback(this_search));
            Snackbar snackbar4 = this_search.snackbar;
            k58.c(snackbar4);
            cd.i.u(snackbar4.f, SnackbarViewListener.INSTANCE);
        }
        Snackbar snackbar5 = this_search.snackbar;
        k58.c(snackbar5);
        if (!snackbar5.k()) {
            Snackbar snackbar6 = this_search.snackbar;
            k58.c(snackbar6);
            snackbar6.o();
        }
    }
}
