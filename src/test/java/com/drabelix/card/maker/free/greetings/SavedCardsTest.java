/*
 * Checks the My cards tab and the save screen against TestMediaStore's MediaStore and the storage
 * permission. saveCard() writes a solid-colour 150×210 bitmap through ImageSaver into
 * Pictures/GreetingCardMaker and opens SaveCardActivity on that file; each test then watches how
 * MainActivity's saved list, the view action and the share prompt respond. Every test that lists
 * files grants WRITE_EXTERNAL_STORAGE first, except the one that checks the first request for it.
 */
package com.drabelix.card.maker.free.greetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.drabelix.card.maker.free.greetings.main.MainActivity;
import com.drabelix.card.maker.free.greetings.main.SaveCardActivity;
import com.drabelix.card.maker.free.greetings.main.ShareAppActivity;
import com.drabelix.card.maker.free.greetings.main.SplashActivity;
import com.google.android.material.tabs.TabLayout;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppConstants;
import unnamed.FileCardAdapter;
import unnamed.ImageSaver;
import unnamed.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class SavedCardsTest {
    /** Saves a card as the editor does and opens the save screen, which tells My cards. */
    private static SaveCardActivity saveCard(int color) throws Exception {
        // 150 by 210 gives the 210/150 = 1.4 height-to-width ratio that the preview test expects.
        Bitmap card = Bitmap.createBitmap(150, 210, Bitmap.Config.ARGB_8888);
        card.eraseColor(color);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "GreetingCardMaker");
        File file = ImageSaver.saveBitmap(RuntimeEnvironment.getApplication(), card,
                "GreetingCardMaker_" + System.currentTimeMillis() + ".jpg", dir);
        // getImagePath() later hands back this path, which the tests turn into the expected File.
        return Robolectric.buildActivity(SaveCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), SaveCardActivity.class)
                .putExtra("image", file.getAbsolutePath()).putExtra("type", "P")).setup().visible().get();
    }

    @Test
    public void twoSavedCardsAreListedAndDeletingOneLeavesTheOther() throws Exception {
        // Granting up front lets My cards list files without asking for storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The registration is kept because the delete below needs its confirmation step.
        TestMediaStore media = TestMediaStore.register();
        TestServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TabLayout tabs = main.findViewById(R.id.tabLayoutBottomNavigation);
        // Waits for all three bottom tabs. Index 2 is My cards, and its list view appears after it
        // is selected.
        TestServer.waitFor(() -> tabs.getTabCount() == 3, 5000);
        tabs.getTabAt(2).select();
        TestServer.waitFor(() -> main.findViewById(R.id.recyclerViewStorySaved) != null, 5000);
        RecyclerView list = main.findViewById(R.id.recyclerViewStorySaved);

        File first = new File(saveCard(Color.RED).getImagePath());
        Thread.sleep(1100); // MediaStore's DATE_ADDED counts seconds
        File second = new File(saveCard(Color.BLUE).getImagePath());
        // Both items and both child views must exist, so the long click below lands on a laid-out
        // holder.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2, 5000);
        // Newest first: the blue card, saved second, heads the list.
        assertEquals(Arrays.asList(second, first), ((FileCardAdapter) list.getAdapter()).getFileList());

        // select the newest card and delete it; the system asks, the user allows
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        main.getWindow().getDecorView().findViewById(R.id.action_delete).performClick();
        // Deleting goes through a system confirmation: the activity sends an IntentSender request,
        // TestMediaStore marks it allowed, and delivering RESULT_OK for the same request code lets
        // MainActivity finish the delete.
        ShadowActivity.IntentSenderRequest confirm = shadowOf(main).getLastIntentSenderRequest();
        media.confirmDeleteRequest();
        shadowOf(main).callOnActivityResult(confirm.requestCode, Activity.RESULT_OK, null);

        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1, 5000);
        // Only the red card saved first remains.
        assertEquals(Arrays.asList(first), ((FileCardAdapter) list.getAdapter()).getFileList());
    }

    /** A new user's first tap on My cards asks for storage access; once allowed, the saved list shows. */
    @Test
    public void firstMyCardsSelectionAsksForStorageThenListsTheSavedCards() throws Exception {
        // Storage is not granted here, so selecting My cards must ask for it.
        TestMediaStore.register();
        TestServer.start();
        // The card is saved before MainActivity exists, so only the load after the grant can bring
        // it into the list.
        File saved = new File(saveCard(Color.RED).getImagePath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TabLayout tabs = main.findViewById(R.id.tabLayoutBottomNavigation);
        TestServer.waitFor(() -> tabs.getTabCount() == 3, 5000);
        tabs.getTabAt(2).select();
        // Idling the main looper runs the posted work of the tab selection, which issues the
        // permission request.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is made first and the result delivered after, the order the system uses once
        // the user allows.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        RecyclerView list = main.findViewById(R.id.recyclerViewStorySaved);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5000);
        assertEquals(Arrays.asList(saved), ((FileCardAdapter) list.getAdapter()).getFileList());
    }

    /** The save screen shows the whole portrait card between Back to edit and the share row. */
    @Test
    public void saveScreenShowsTheWholePortraitCard() throws Exception {
        TestMediaStore.register();
        SaveCardActivity save = saveCard(Color.RED);
        shadowOf(Looper.getMainLooper()).idle();
        View preview = save.findViewById(R.id.layoutImagePreview);
        Rect shown = new Rect();
        assertTrue(preview.getGlobalVisibleRect(shown));
        // The whole preview must be on screen: its visible part is as tall as the view.
        assertEquals(preview.getHeight(), shown.height());
        // Within 0.01 of 1.4, the preview keeps the card's portrait shape.
        assertEquals(1.4, preview.getHeight() / (double) preview.getWidth(), 0.01);
        assertTrue(save.findViewById(R.id.layoutBackToEdit).getBottom() <= preview.getTop());
        View share = save.findViewById(R.id.imageViewAll);
        // The share row must also be fully visible, not cut off below the preview.
        assertTrue(share.getGlobalVisibleRect(shown) && shown.height() == share.getHeight());
    }

    @Test
    public void viewAfterASaveLeavesTheCategoryForMyCardsWithTheNewCard() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestMediaStore.register();
        // CardScreens.start() goes through the splash, so MainActivity gets the intent it would
        // get in use.
        MainActivity main = CardScreens.start();
        // An open category puts a CardsFragment in frameMain, which the view action has to clear.
        CardScreens.openCategory(main, "Birthday");

        SaveCardActivity save = saveCard(Color.GREEN);
        View root = save.getWindow().getDecorView();
        // The View button is found by its text anywhere in the save screen.
        TestServer.waitFor(() -> CardScreens.find(root, 0, save.getString(R.string.label_view)) != null, 5000);
        CardScreens.tap(CardScreens.find(root, 0, save.getString(R.string.label_view)));
        TestServer.waitFor(() -> main.findViewById(R.id.recyclerViewStorySaved) != null, 5000);
        RecyclerView list = main.findViewById(R.id.recyclerViewStorySaved);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5000);
        assertEquals(Arrays.asList(new File(save.getImagePath())), ((FileCardAdapter) list.getAdapter()).getFileList());
        // After View: no fragment in frameMain, the pager on page 2 (My cards), and the save
        // screen finishing.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.frameMain));
        assertEquals(2, ((ViewPager2) main.findViewById(R.id.viewPagerMain)).getCurrentItem());
        assertTrue(save.isFinishing());
    }

    @Test
    public void fromTheEighthSaveMainAsksToShareTheAppUntilItIsShared() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestMediaStore.register();
        TestServer.start();
        ShadowActivity splash = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get());
        TestServer.waitFor(() -> splash.peekNextStartedActivity() != null, 15000);
        // Started from the splash, as in CardScreens.start(), but kept as a controller so the test
        // can pause and resume MainActivity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, splash.getNextStartedActivity()).setup().visible();
        PreferenceHelper prefs = main.get().getStoreUserData();
        // Seven earlier saves are recorded, so the next one is the eighth.
        prefs.writeInt(AppConstants.KEY_SAVE_CARD_COUNT, 7);

        // Pausing and resuming around the save matches leaving MainActivity for the save screen
        // and coming back; the prompt is expected after the resume.
        main.pause();
        saveCard(Color.RED); // the 8th save
        main.resume();
        // The prompt is the latest dialog, and its positive button must start ShareAppActivity.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ShareAppActivity.class.getName(), open.getComponent().getClassName());
        ShareAppActivity share = Robolectric.buildActivity(ShareAppActivity.class, open).setup().get();
        // ShareAppActivity starts a chooser, and its EXTRA_INTENT holds the send intent that
        // carries the text.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text must end with the share link framed by those line breaks and spaces, and must
        // not begin with the word null.
        assertTrue(text.endsWith(" \n\n" + AppConstants.SHARE_LINK + " ") && !text.startsWith("null"));

        // shared: a later save asks no more
        main.pause();
        saveCard(Color.BLUE);
        main.resume();
        // After the share, the flag reads false, so later saves bring no prompt.
        assertFalse(prefs.readBoolean(AppConstants.KEY_SHOW_SHARE_DIALOG));
    }
}
