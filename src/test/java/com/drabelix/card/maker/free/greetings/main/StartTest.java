/*
 * Robolectric test of the cold start: a splash run against TestServer must start MainActivity,
 * store the country code "us", and the main screen's Discover list must come to hold the server's
 * categories.
 */
package com.drabelix.card.maker.free.greetings.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.drabelix.card.maker.free.greetings.R;
import com.drabelix.card.maker.free.greetings.TestServer;
import com.drabelix.card.maker.free.greetings.adapters.HomeAdapter;
import com.drabelix.card.maker.free.greetings.model.DataBean;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The category names the home page (the Discover tab) lists. */
    private static List<String> homeCategories(MainActivity main) {
        // Returns an empty list while the list is missing or its adapter is not yet a HomeAdapter,
        // so the polling at 252 keeps waiting instead of failing; items that are not DataBean are
        // skipped.
        List<String> names = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.recyclerViewDiscover);
        if (list != null && list.getAdapter() instanceof HomeAdapter) {
            for (Object item : ((HomeAdapter) list.getAdapter()).getItems()) {
                if (item instanceof DataBean) names.add(((DataBean) item).getName());
            }
        }
        return names;
    }

    @Test
    public void theSplashLeadsToTheMainScreenListingTheServersCategories() throws Exception {
        TestServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls for up to 15000 ms until the splash has started its next activity.
        TestServer.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 15000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the splash looked the country up at the stand-in, which knows this machine's address
        TestServer.waitFor(() -> "us".equals(splash.getStoreUserData().readString(AppConstants.COUNTRY_CODE)), 15000);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // Waits for one known category first, then requires all four names in any order.
        TestServer.waitFor(() -> homeCategories(main).contains("Thank You"), 15000);
        assertTrue(homeCategories(main).containsAll(List.of("Birthday", "Love", "Thank You", "Holidays")));
    }
}
