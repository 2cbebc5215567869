package com.drabelix.card.maker.free.greetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment;
import com.drabelix.card.maker.free.greetings.fragments.HomeFragment;
import com.drabelix.card.maker.free.greetings.main.MainActivity;
import com.drabelix.card.maker.free.greetings.model.DataBean;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.Constants;
import unnamed.ViewIds;

/** The home tab as MainActivity opens it: the server's categories under their featured rows, paged on scroll, opening their cards; its search. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Test
    public void homeListsServerCategoriesWithFeaturedRowsPagesOnScrollAndOpensCategoryCards() throws Exception {
        TestServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TestServer.waitFor(() -> home(activity) != null && featured(home(activity)).size() == 2, 60000);
        HomeFragment home = home(activity);
        assertEquals(List.of("Birthday", "Love"), featured(home));
        assertEquals(List.of("Birthday", "Love", "Thank You", "Holidays", "Wedding", "New Baby", "Graduation",
                "Get Well", "Congratulations", "Mother's Day"), categories(home));

        RecyclerView list = home.requireView().findViewById(ViewIds.recyclerViewDiscover);
        list.scrollBy(0, 400);
        TestServer.waitFor(() -> categories(home).size() == 12, 30000);
        assertEquals(List.of("Father's Day", "Halloween"), categories(home).subList(10, 12));

        // A category row opens that category's cards; so does a featured banner.
        list.scrollToPosition(0);
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(4) != null, 5000);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(List.of("SimplyThanks", "ThanksTeacher"), shownCards(activity));
        activity.onBackPressed();
        RecyclerView banner = list.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.recyclerViewFeatured);
        banner.getChildAt(0).performClick();
        assertEquals(List.of("ForeverYours", "HeartsAglow"), shownCards(activity));
    }

    @Test
    public void homeSearchOpensTheTaggedCardsOverTheTabsAndBackReturnsToDiscover() throws Exception {
        TestServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TestServer.waitFor(() -> home(activity) != null, 10000);
        EditText homeSearch = home(activity).requireView().findViewById(ViewIds.textViewSearchTag);
        homeSearch.setText("love");
        homeSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(List.of("ForeverYours", "HeartsAglow"), shownCards(activity));
        CardsFragment results = (CardsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameMain);
        assertEquals(-2, results.getListMode());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A tag that no card carries finds nothing, and the results say so.
        EditText field = results.requireView().findViewById(R.id.editTextSearchTag);
        field.setText("no-such-tag");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView empty = results.requireView().findViewById(R.id.textViewEmptyCards);
        TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE, 30000);
        assertEquals(activity.getString(R.string.no_data_found), empty.getText().toString());

        activity.onBackPressed();
        TestServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frameMain) == null, 5000);
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.viewPagerMain)).getCurrentItem());
        assertTrue(home(activity).isVisible());
    }

    /** The titles of the cards that the CardsFragment opened over the tabs lists, once loaded. */
    static List<String> shownCards(MainActivity activity) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        TestServer.waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.frameMain);
            titles.clear();
            if (f instanceof CardsFragment) for (Object o : ((CardsFragment) f).getCards()) {
                if (!((DataBean) o).getTitle().isEmpty()) titles.add(((DataBean) o).getTitle());
            }
            return !titles.isEmpty();
        }, 30000);
        Collections.sort(titles);
        return titles;
    }

    static HomeFragment home(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment && f.getView() != null) return (HomeFragment) f;
        }
        return null;
    }

    /** The category rows, in list order. */
    static List<String> categories(HomeFragment home) {
        List<String> names = new ArrayList<>();
        for (Object o : home.getItems()) if (((DataBean) o).getViewType() == 0) names.add(((DataBean) o).getName());
        return names;
    }

    /** What the featured rows show. */
    static List<String> featured(HomeFragment home) {
        List<String> names = new ArrayList<>();
        for (Object o : home.getItems()) {
            DataBean row = (DataBean) o;
            if (row.getViewType() == Constants.VIEW_TYPE_FEATURED) for (DataBean b : row.getSubcategories()) names.add(b.getName());
        }
        return names;
    }
}
