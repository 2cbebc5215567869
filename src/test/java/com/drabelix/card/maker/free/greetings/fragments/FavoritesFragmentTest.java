/*
 * Runs one favourite from end to end. It marks BalloonParty from the Birthday list, finds the
 * favourites page under My cards, opens the card in the editor, then removes it and expects the
 * empty-list text. The favorites helper finds the page each time, and TestServer.waitFor polls the
 * main looper until views and list rows exist.
 */
package com.drabelix.card.maker.free.greetings.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.drabelix.card.maker.free.greetings.R;
import com.drabelix.card.maker.free.greetings.TestServer;
import com.drabelix.card.maker.free.greetings.db.TemplateTable;
import com.drabelix.card.maker.free.greetings.main.CardFragmentMain;
import com.drabelix.card.maker.free.greetings.main.MainActivity;
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppConstants;

import static com.drabelix.card.maker.free.greetings.CardScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Favourites: marked in the cards list, listed under My cards, opened, removed after the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesFragmentTest {
    @Test
    public void favouriteIsListedOpensAndIsRemoved() throws Exception {
        // A user who has allowed storage access: My cards' first selection then asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permission is granted before start, so the later tab switch shows no permission
        // prompt.
        MainActivity main = start();
        tapCard(openCategory(main, "Birthday"), "BalloonParty", true);

        // Back leaves the category list before switching the bottom navigation to tab 2, My cards.
        main.onBackPressed();
        ((TabLayout) main.findViewById(R.id.tabLayoutBottomNavigation)).getTabAt(2).select();
        // favorites returns null until the page has a view, so this waits for the tab's fragments
        // to be built.
        TestServer.waitFor(() -> favorites(main) != null, 5000);
        // The Favorites header lives in the parent fragment's view, not in the FavoritesFragment's
        // own view.
        tap(favorites(main).getParentFragment().requireView().findViewById(R.id.textViewTabFavorites));
        FavoritesFragment favorites = favorites(main);
        RecyclerView list = favorites.requireView().findViewById(R.id.recyclerViewStoryFavorites);
        // Both conditions are needed: the item list filled from the database, and the RecyclerView
        // having bound row 0 so it can be clicked.
        TestServer.waitFor(() -> favorites.getFavoriteItems().size() == 1 && list.findViewHolderForAdapterPosition(0) != null, 10000);
        assertEquals("BalloonParty", ((TemplateTable) favorites.getFavoriteItems().get(0)).getTemplateName());

        // Zeroed so the row click below is not compared with the time of an earlier click.
        AppConstants.lastClickTime = 0;
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("BalloonParty", started(main, WorkSpaceActivity.class).getStringExtra("templateName"));

        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null, 5000);
        // The row's options icon opens the confirm dialog; its negative button is the one that
        // removes the favourite.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageViewCardOptions).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The page is looked up again on each poll rather than reusing the earlier reference.
        TestServer.waitFor(() -> favorites(main).getFavoriteItems().isEmpty(), 5000);
        assertEquals(View.VISIBLE, favorites(main).requireView().findViewById(R.id.textViewEmptyFavorite).getVisibility());
    }

    /**
     * Walks the top-level fragments for an added CardFragmentMain, then its child fragments for a
     * FavoritesFragment whose view exists. It returns null otherwise, which the callers wait on.
     */
    private static FavoritesFragment favorites(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof CardFragmentMain) || !tab.isAdded()) continue;
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof FavoritesFragment && page.getView() != null) return (FavoritesFragment) page;
            }
        }
        return null;
    }
}
