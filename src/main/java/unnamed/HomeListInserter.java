/*
 * Runnable that inserts the application's promo items into a home fragment's list and reports each
 * insertion to the list's adapter. It does nothing when there is no adapter yet or when all promo
 * items are already in the list. Otherwise it places the promos after any leading header and
 * sub-header rows, then finishes with one range-changed pass over the whole list.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.card.maker.free.greetings.base.MyApplication;
import com.drabelix.card.maker.free.greetings.fragments.HomeFragment;
import com.drabelix.card.maker.free.greetings.model.DataBean;

public final class HomeListInserter implements Runnable {
    public final HomeFragment fragment;

    public HomeListInserter(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void run() {
        HomeFragment homeFragment = this.fragment;
        // A list not built yet, or built again since with the promos in it, gets them from
        // populateList.
        if (homeFragment.getDiscoverAdapter() == null
                || homeFragment.getItems().containsAll(MyApplication.getInstance().getPromoBeans())) {
            return;
        }
        // promo items go after the leading header rows
        int i1;
        // Picks the insertion index. A header followed by a sub-header gives 2, a header alone or
        // a sub-header alone gives 1, and any other first row or an empty list gives 0. For
        // example, [HEADER, SUB_HEADER, card] inserts at 2.
        if (homeFragment.getItems().size() > 0) {
            int viewType = ((DataBean) homeFragment.getItems().get(0)).getViewType();
            Constants constants = Constants.INSTANCE;
            if (viewType == Constants.HEADER_VIEW_TYPE) {
                if (((DataBean) homeFragment.getItems().get(1)).getViewType() == Constants.SUB_HEADER_VIEW_TYPE) {
                    i1 = 2;
                } else {
                    i1 = 1;
                }
            } else if (((DataBean) homeFragment.getItems().get(0)).getViewType() != Constants.SUB_HEADER_VIEW_TYPE) {
                i1 = 0;
            } else {
                i1 = 1;
            }
        } else {
            i1 = 0;
        }
        int size = MyApplication.getInstance().getPromoBeans().size();
        int i2 = i1;
        for (int p = 0; p < size; p++) {
            // Each promo goes one index past the previous one, so the promos keep their order: a
            // start of 2 with three promos fills 2, 3 and 4.
            homeFragment.getItems().add(i2, MyApplication.getInstance().getPromoBeans().get(p));
            RecyclerView.Adapter adapter = homeFragment.getDiscoverAdapter();
            adapter.notifyItemInserted(i2);
            i2++;
        }
        RecyclerView.Adapter adapter = homeFragment.getDiscoverAdapter();
        if (adapter != null) {
            // Rebinds every row, including the rows the insertions pushed down.
            adapter.notifyItemRangeChanged(0, homeFragment.getItems().size());
        }
    }
}
