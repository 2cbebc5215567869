/*
 * Each test starts MainActivity with the CardScreens helpers, mostly opens the Birthday category,
 * and taps cards. It then checks the outcome in the next started activity's intent, in the
 * TemplateTable rows, in the files under the template image directory, and in the dialogs shown.
 * The expected titles and counts come from the served card data: three Birthday cards in this
 * order, four subcategory labels, and 17 cards under All cards.
 */
package com.drabelix.card.maker.free.greetings.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.drabelix.card.maker.free.greetings.R;
import com.drabelix.card.maker.free.greetings.TestServer;
import com.drabelix.card.maker.free.greetings.base.MyApplication;
import com.drabelix.card.maker.free.greetings.db.TemplateTable;
import com.drabelix.card.maker.free.greetings.main.CategoryFragmentMain;
import com.drabelix.card.maker.free.greetings.main.MainActivity;
import com.drabelix.card.maker.free.greetings.main.ProActivity;
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity;
import com.drabelix.card.maker.free.greetings.model.DataBean;
import com.google.android.material.tabs.TabLayout;
import com.reactiveandroid.query.Select;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppConstants;
import unnamed.TemplateFiles;

import static com.drabelix.card.maker.free.greetings.CardScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The cards lists (All cards tab, a category with its subcategory strip) and their card taps: free, updated, locked, paid. */
@RunWith(RobolectricTestRunner.class)
public class CardsFragmentTest {
    @Test
    public void freeCardDownloadsItsZipAndOpensTheEditor() throws Exception {
        MainActivity main = start();
        CardsFragment cards = openCategory(main, "Birthday");
        // The served order of the Birthday cards; the taps below use these three titles: free,
        // locked and paid.
        assertEquals(Arrays.asList("FabulousForty", "CakeCandles", "BalloonParty"), titles(cards));
        for (String sub : new String[] {"All", "For Friends", "For Kids", "Milestones"}) {
            // Each subcategory label must be in the strip; the label doubles as the failure
            // message.
            assertNotNull(sub, find(cards.requireView().findViewById(R.id.recyclerViewCardSubCategories), 0, sub));
        }

        // BalloonParty is free, so the tap leads straight to the editor. That leaves the editor
        // extras, the unpacked BalloonParty/BalloonParty.json and a TemplateTable row with server
        // id "1".
        tapCard(cards, "BalloonParty", false);
        Intent editor = started(main, WorkSpaceActivity.class);
        assertEquals("BalloonParty", editor.getStringExtra("templateName"));
        assertEquals("1", editor.getStringExtra("serverId"));
        assertTrue(editor.getBooleanExtra("isPortrait", false));
        assertTrue(new File(TemplateFiles.INSTANCE.getImageDir(main), "BalloonParty/BalloonParty.json").isFile());
        TemplateTable row = Select.from(TemplateTable.class).where("templateName = ?", "BalloonParty").fetchSingle();
        assertEquals("1", row.getServerId());
    }

    @Test
    public void cardWithNoSubcategoryIsSavedAndOpens() throws Exception {
        MainActivity main = start();
        CardsFragment cards = openCategory(main, "Birthday");
        ((DataBean) cards.getCards().get(titles(cards).indexOf("BalloonParty"))).getSubcategories().clear();
        tapCard(cards, "BalloonParty", false);
        assertEquals("BalloonParty", started(main, WorkSpaceActivity.class).getStringExtra("templateName"));
        assertNotNull(Select.from(TemplateTable.class).where("templateName = ?", "BalloonParty").fetchSingle());
    }

    @Test
    public void templateUpdatedOnTheServerIsDownloadedAgain() throws Exception {
        MainActivity main = start();
        CardsFragment cards = openCategory(main, "Birthday");
        tapCard(cards, "BalloonParty", false);
        started(main, WorkSpaceActivity.class);
        // This marker file lives only as long as the unpacked folder, so its absence later shows
        // the template was downloaded again.
        File stale = new File(TemplateFiles.INSTANCE.getImageDir(main), "BalloonParty/stale.txt");
        assertTrue(stale.createNewFile());
        TemplateTable row = Select.from(TemplateTable.class).where("templateName = ?", "BalloonParty").fetchSingle();
        // An old server_updated_at makes the stored copy out of date, so the second tap must fetch
        // the zip again instead of reusing the folder.
        row.setServer_updated_at("2000-01-01 00:00:00");
        row.save();

        tapCard(cards, "BalloonParty", false);
        started(main, WorkSpaceActivity.class);
        assertFalse(stale.exists());
        assertTrue(new File(TemplateFiles.INSTANCE.getImageDir(main), "BalloonParty/BalloonParty.json").isFile());
    }

    @Test
    public void allCardsTabListsEveryPublishedCard() throws Exception {
        MainActivity main = start();
        ((TabLayout) main.findViewById(R.id.tabLayoutBottomNavigation)).getTabAt(0).select();
        TestServer.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof CategoryFragmentMain && f.isVisible()) return titles((CardsFragment) f).size() == 17;
            }
            return false;
        }, 10000);
    }

    @Test
    public void subcategoryShowsOnlyItsCards() throws Exception {
        CardsFragment cards = openCategory(start(), "Birthday");
        // Only CakeCandles is filed under For Kids, so the list must shrink to that one title.
        tap(find(cards.requireView().findViewById(R.id.recyclerViewCardSubCategories), 0, "For Kids"));
        TestServer.waitFor(() -> titles(cards).equals(Arrays.asList("CakeCandles")), 10000);
    }

    @Test
    public void lockedCardOpensOnlyAfterTheRewardedAd() throws Exception {
        MainActivity main = start();
        CardsFragment cards = openCategory(main, "Birthday");
        // CakeCandles is locked: the tap shows a dialog and starts nothing until the user agrees.
        tapCard(cards, "CakeCandles", false);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertNull(shadowOf(main).peekNextStartedActivity());

        // Agreeing runs the rewarded ad; afterwards the editor opens and no rewarded callback is
        // left registered.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("CakeCandles", started(main, WorkSpaceActivity.class).getStringExtra("templateName"));
        assertNull(MyApplication.getInstance().admobUtils.getRewardedCallback());
    }

    @Test
    public void paidCardAsksForProUnlessPremiumWhichOpensWithoutAds() throws Exception {
        MainActivity main = start();
        CardsFragment cards = openCategory(main, "Birthday");
        // FabulousForty is paid: without pro the tap leads to ProActivity.
        tapCard(cards, "FabulousForty", false);
        started(main, ProActivity.class);

        // Once KEY_IS_PRO is stored as true, the paid card opens directly and the locked card
        // opens with no ask dialog and no rewarded callback.
        MyApplication.getInstance().storeUserData.writeBoolean(AppConstants.KEY_IS_PRO, true);
        tapCard(cards, "FabulousForty", false);
        assertEquals("FabulousForty", started(main, WorkSpaceActivity.class).getStringExtra("templateName"));
        tapCard(cards, "CakeCandles", false);
        assertEquals("CakeCandles", started(main, WorkSpaceActivity.class).getStringExtra("templateName"));
        // No AlertDialog was shown in this test, so the locked card's ask dialog did not appear
        // for a pro user.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNull(MyApplication.getInstance().admobUtils.getRewardedCallback());
    }
}
