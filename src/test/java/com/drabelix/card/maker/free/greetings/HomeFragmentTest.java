/*
 * Drives MainActivity against TestServer and checks the Discover list that HomeFragment builds:
 * category rows paged in on scroll, featured and promo rows mixed in, taps that put a
 * CardsFragment in frameMain, and the tag search. The static helpers read HomeFragment.getItems()
 * by view type (0 for categories, the featured and promo constants for the rest) and reach rows by
 * list position, scrolling them into view first. Each test begins with discover(), which returns
 * once both featured rows and all three promos are in the items.
 */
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
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.AppConstants;
import unnamed.Constants;
import unnamed.ViewIds;

/** The home tab as MainActivity opens it: the server's categories under their featured rows and promos, paged on scroll, opening their cards; its search. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Test
    public void homeListsServerCategoriesWithFeaturedRowsPagesOnScrollAndOpensCategoryCards() throws Exception {
        MainActivity activity = discover();
        HomeFragment home = home(activity);
        // Featured rows are read through their subcategories, so this compares banner names, not
        // row titles.
        assertEquals(List.of("Birthday", "Love"), featured(home));
        // The first page holds ten categories in this order; categories() keeps view type 0 only,
        // so featured and promo rows are not counted.
        assertEquals(List.of("Birthday", "Love", "Thank You", "Holidays", "Wedding", "New Baby", "Graduation",
                "Get Well", "Congratulations", "Mother's Day"), categories(home));

        RecyclerView list = home.requireView().findViewById(ViewIds.recyclerViewDiscover);
        // The scroll is what requests the next page: the test then waits for exactly 12 category
        // rows, two beyond the first ten.
        list.scrollBy(0, 400);
        TestServer.waitFor(() -> categories(home).size() == 12, 30000);
        assertEquals(List.of("Father's Day", "Halloween"), categories(home).subList(10, 12));

        // A category row opens that category's cards; so does a featured banner.
        row(list, position(home, 0, "Thank You")).performClick();
        // shownCards sorts the titles, so the comparison does not depend on grid order.
        assertEquals(List.of("SimplyThanks", "ThanksTeacher"), shownCards(activity));
        // Back pops the cards so the banner is tapped in the Discover list again.
        activity.onBackPressed();
        // position() matches a featured row by its first banner's name; the banner's inner list is
        // then taken from that row.
        RecyclerView banner = row(list, position(home, Constants.VIEW_TYPE_FEATURED, "Love")).findViewById(ViewIds.recyclerViewFeatured);
        // The first banner in the row opens the same two Love cards that the tag search finds.
        banner.getChildAt(0).performClick();
        assertEquals(List.of("ForeverYours", "HeartsAglow"), shownCards(activity));
    }

    @Test
    public void homeSearchOpensTheTaggedCardsOverTheTabsAndBackReturnsToDiscover() throws Exception {
        MainActivity activity = discover();
        EditText homeSearch = home(activity).requireView().findViewById(ViewIds.textViewSearchTag);
        homeSearch.setText("love");
        // Firing IME_ACTION_SEARCH on the field has the same effect as pressing search on the
        // keyboard.
        homeSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(List.of("ForeverYours", "HeartsAglow"), shownCards(activity));
        CardsFragment results = (CardsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameMain);
        // The search results reuse CardsFragment, and this path must leave it in list mode -2.
        assertEquals(-2, results.getListMode());
        // No new activity starts: the results are a fragment over the tabs, not a separate screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A tag that no card carries finds nothing, and the results say so.
        EditText field = results.requireView().findViewById(R.id.editTextSearchTag);
        field.setText("no-such-tag");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView empty = results.requireView().findViewById(R.id.textViewEmptyCards);
        // The empty text becomes visible once the server has answered, so the test polls for it.
        TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE, 30000);
        assertEquals(activity.getString(R.string.no_data_found), empty.getText().toString());

        activity.onBackPressed();
        // Back removes the results fragment. Once the transaction is done, the pager must still be
        // on page 1 with home visible.
        TestServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frameMain) == null, 5000);
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.viewPagerMain)).getCurrentItem());
        assertTrue(home(activity).isVisible());
    }

    @Test
    public void discoverShowsTheServersAppsAsPromosWhoseActionOpensTheirLinkAndWhoseCloseRemovesThem() throws Exception {
        MainActivity activity = discover();
        HomeFragment home = home(activity);
        // promos() reads getItems() front to back, so this is the order the rows appear in the
        // list.
        assertEquals(List.of("Party Invitations", "Photo Collage", "Poster Maker"), promos(home));
        RecyclerView list = home.requireView().findViewById(ViewIds.recyclerViewDiscover);
        View promo = row(list, position(home, Constants.VIEW_TYPE_PROMO, "Party Invitations"));
        assertEquals("Party Invitations", ((TextView) promo.findViewById(ViewIds.textView_promo_title)).getText().toString());
        // The action button starts an activity whose data string is the app's store listing.
        promo.findViewById(ViewIds.button_promo_action).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.partyinvitations",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // The first app's image, as MainActivity.ImageDownloadTask keeps it.
        File image = new File(activity.getDir(activity.getFilesDir().getName(), 0), "images/" + AppConstants.PRO_IMAGE_FILE_NAME);
        // The image download runs in the background, so the test waits until the file has any
        // bytes.
        TestServer.waitFor(() -> image.length() > 0, 10000);
        // Closing one promo must empty the list of all three promos, not just remove the one
        // tapped.
        promo.findViewById(ViewIds.imageViewCancelPromo).performClick();
        assertEquals(List.of(), promos(home));
    }

    /** MainActivity from the start, once Discover shows the server's featured rows and promos. */
    static MainActivity discover() throws Exception {
        TestServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Up to a minute: home() stays null until HomeFragment has a view, and the featured and
        // promo rows arrive only after the server replies.
        TestServer.waitFor(() -> home(activity) != null && featured(home(activity)).size() == 2 && promos(home(activity)).size() == 3, 60000);
        return activity;
    }

    /** The titles of the promo rows, in list order. */
    static List<String> promos(HomeFragment home) {
        List<String> titles = new ArrayList<>();
        // Only rows of VIEW_TYPE_PROMO count, in the order of getItems().
        for (Object o : home.getItems()) if (((DataBean) o).getViewType() == Constants.VIEW_TYPE_PROMO) titles.add(((DataBean) o).getTitle());
        return titles;
    }

    /** Where the list shows the row of that type and name or title (a featured row: its banner's name). */
    static int position(HomeFragment home, int viewType, String name) {
        for (int i = 0; i < home.getItems().size(); i++) {
            DataBean row = (DataBean) home.getItems().get(i);
            if (row.getViewType() != viewType) continue;
            // A featured row carries its banners as subcategories, and only the first one is
            // matched, so a name shown by a later banner is not found.
            DataBean shown = viewType == Constants.VIEW_TYPE_FEATURED ? row.getSubcategories().get(0) : row;
            // Matching either name or title lets one helper find categories by name and promos by
            // title.
            if (name.equals(shown.getName()) || name.equals(shown.getTitle())) return i;
        }
        // When nothing matches, row() gets -1, for which no view holder ever appears.
        return -1;
    }

    /** The row at that position, scrolled into view. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        // Scrolling first makes the row laid out, because off-screen positions have no view
        // holder.
        list.scrollToPosition(position);
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The titles of the cards that the CardsFragment opened over the tabs lists, once loaded. */
    static List<String> shownCards(MainActivity activity) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        // Polls because the fragment and its cards arrive asynchronously. The titles are cleared
        // on each pass, so earlier partial reads do not pile up.
        TestServer.waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.frameMain);
            titles.clear();
            if (f instanceof CardsFragment) for (Object o : ((CardsFragment) f).getCards()) {
                // Cards with an empty title are left out of the comparison.
                if (!((DataBean) o).getTitle().isEmpty()) titles.add(((DataBean) o).getTitle());
            }
            return !titles.isEmpty();
        }, 30000);
        // Sorted so assertions hold whatever order the cards were received or laid out in.
        Collections.sort(titles);
        return titles;
    }

    static HomeFragment home(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A HomeFragment without a view, either not yet created or already destroyed, is
            // skipped, so callers get null until the tab is laid out.
            if (f instanceof HomeFragment && f.getView() != null) return (HomeFragment) f;
        }
        return null;
    }

    /** The category rows, in list order. */
    static List<String> categories(HomeFragment home) {
        List<String> names = new ArrayList<>();
        // View type 0 marks a category row; featured and promo rows use their own constants.
        for (Object o : home.getItems()) if (((DataBean) o).getViewType() == 0) names.add(((DataBean) o).getName());
        return names;
    }

    /** What the featured rows show. */
    static List<String> featured(HomeFragment home) {
        // A featured row can hold several banners, and each adds one name.
        List<String> names = new ArrayList<>();
        for (Object o : home.getItems()) {
            DataBean row = (DataBean) o;
            if (row.getViewType() == Constants.VIEW_TYPE_FEATURED) for (DataBean b : row.getSubcategories()) names.add(b.getName());
        }
        return names;
    }
}
