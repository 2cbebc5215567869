/*
 * Robolectric tests that drive the settings screen from a main screen opened the way a user
 * reaches it: a splash run against TestServer, then the toolbar's settings item. Each test
 * rebuilds SettingsActivity from the intent captured in setup, taps a row through tap(), and
 * follows what that row starts (language list, feedback form, web page, share chooser, folder
 * picker) by building or answering that activity. The language test also sends the result back to
 * the main screen and starts the app again to check the choice lasts.
 */
package com.drabelix.card.maker.free.greetings.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.drabelix.card.maker.free.greetings.R;
import com.drabelix.card.maker.free.greetings.TestServer;
import com.drabelix.card.maker.free.greetings.base.MyApplication;
import com.google.android.material.tabs.TabLayout;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppConstants;
import unnamed.Constants;
import unnamed.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings rows, from the settings the server sent at the start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The intent the main screen's settings item starts; every test builds SettingsActivity from
     * it, and the language test reuses it as the request when returning the result to main.
     */
    private Intent fromMainMenu;
    private ActivityController<MainActivity> main;

    @Before
    public void openSettingsFromTheMainMenu() throws Exception {
        TestServer.start();
        ShadowActivity splash = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // Setup continues only once the splash has started its next activity and a non-empty
        // feedback mail address is stored, giving it up to 15000 ms; the feedback test later
        // expects a recipient on the mail.
        TestServer.waitFor(() -> splash.peekNextStartedActivity() != null && !MyApplication.getInstance()
                .getStoreUserData().readString(Constants.KEY_FEEDBACK_MAIL).isEmpty(), 15000);
        main = Robolectric.buildActivity(MainActivity.class, splash.getNextStartedActivity()).setup();
        // Runs work posted to the main looper so the toolbar menu exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) main.get().findViewById(ViewIds.toolBarMain)).getMenu();
        // Asserted before invoking the item, so a hidden settings entry fails here rather than as
        // a null intent in a test.
        assertTrue(menu.findItem(R.id.action_settings).isVisible());
        menu.performIdentifierAction(R.id.action_settings, 0);
        fromMainMenu = shadowOf(main.get()).getNextStartedActivity();
    }

    private static void tap(Activity activity, int id) {
        // Sets AppConstants.lastClickTime 600 ms in the past before each click, so every tap
        // starts from the same gap since the last recorded click.
        AppConstants.lastClickTime = android.os.SystemClock.elapsedRealtime() - 600;
        activity.findViewById(id).performClick();
        // Idling after the click lets anything the click posts run before the caller inspects
        // started activities or dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choosingALanguageStoresItsCodeAndRecreatesSettingsInThatLocale() throws Exception {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, fromMainMenu).setup();
        tap(settings.get(), ViewIds.layoutLanguage);
        ShadowActivity.IntentForResult open = shadowOf(settings.get()).getNextStartedActivityForResult();
        assertEquals(LanguagesActivity.class.getName(), open.intent.getComponent().getClassName());

        LanguagesActivity languages = Robolectric.buildActivity(LanguagesActivity.class, open.intent).setup().visible().get();
        RecyclerView list = languages.findViewById(R.id.recyclerViewLanguages);
        list.getChildAt(1).performClick(); // Español
        // Picking a row both finishes the list and stores the code under LANGUAGE_CODE, before any
        // result reaches settings.
        assertTrue(languages.isFinishing());
        assertEquals("es", languages.getStoreUserData().readString(AppConstants.LANGUAGE_CODE));

        // Hands LanguagesActivity's own result code back to settings under the original request;
        // the null data means settings can rely only on the stored code.
        shadowOf(settings.get()).receiveResult(open.intent, shadowOf(languages).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Read from the controller again after idling, so the checks run on the instance the
        // controller holds once the result is handled, which the test expects to be recreated in
        // Spanish.
        SettingsActivity recreated = settings.get();
        assertEquals("es", recreated.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Español", ((TextView) recreated.findViewById(ViewIds.textViewLanName)).getText().toString());

        // back on the main screen, and after a restart: its tabs and menu are in Spanish
        recreated.onBackPressed();
        // Settings' result goes back to main under fromMainMenu, the intent that opened it, then
        // pause and resume run main's lifecycle again before its labels are checked.
        shadowOf(main.get()).receiveResult(fromMainMenu, shadowOf(recreated).getResultCode(), null);
        main.pause().resume();
        assertMainScreenInSpanish(main.get());
        ShadowActivity splash = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // Unlike setup, this restart waits only for the next activity, since the stored settings
        // are already there.
        TestServer.waitFor(() -> splash.peekNextStartedActivity() != null, 15000);
        assertMainScreenInSpanish(Robolectric.buildActivity(MainActivity.class, splash.getNextStartedActivity()).setup().get());
    }

    private static void assertMainScreenInSpanish(MainActivity main) {
        // Idles first so labels set by posted work are in place before the tabs at indexes 0, 1
        // and 2 and the settings title are compared.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = main.findViewById(ViewIds.tabLayoutBottomNavigation);
        assertEquals("Todas las tarjetas", tabs.getTabAt(0).getText().toString());
        assertEquals("Descubrir", tabs.getTabAt(1).getText().toString());
        assertEquals("Mis tarjetas", tabs.getTabAt(2).getText().toString());
        Menu menu = ((Toolbar) main.findViewById(ViewIds.toolBarMain)).getMenu();
        assertEquals("Ajustes", menu.findItem(R.id.action_settings).getTitle().toString());
    }

    @Test
    public void feedbackRefusesAnEmptyMessageAndMailsAMessageWithItsScreenshot() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, fromMainMenu).setup().get();
        tap(settings, ViewIds.layoutFeedback);
        Intent open = shadowOf(settings).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, open).setup().visible().get();

        // An empty message must start nothing and put the edit_box_empty text somewhere in the
        // window; texts() searches the whole view tree for it.
        tap(feedback, R.id.cardSubmit);
        assertNull(shadowOf(feedback).getNextStartedActivity());
        assertTrue(texts(feedback.getWindow().getDecorView()).contains(feedback.getString(R.string.edit_box_empty)));

        // Granted before the image slot is tapped, so the tap leads to a picker started for
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(feedback, R.id.cardImg1);
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Gives the content URI a three-byte stream, so reading the picked image succeeds.
        shadowOf(feedback.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));

        ((EditText) feedback.findViewById(R.id.edtMessage)).setText("The cards are lovely");
        tap(feedback, R.id.cardSubmit);
        // The send intent is wrapped in a chooser and read back from its EXTRA_INTENT.
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("The cards are lovely"));
        ArrayList<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, attached.size());
        // Exactly one attachment, and it is served under the app's own provider authority rather
        // than the picked media URI.
        assertEquals("com.drabelix.card.maker.free.greetings.provider", attached.get(0).getAuthority());
    }

    @Test
    public void privacyOpensThePolicyPageAndANewerServerVersionShowsTheUpdateRow() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, fromMainMenu).setup().get();
        // With the settings as fetched in setup, the update row starts hidden.
        assertEquals(View.GONE, settings.findViewById(ViewIds.layoutCheckUpdate).getVisibility());
        tap(settings, ViewIds.layoutPrivacy);
        Intent open = shadowOf(settings).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        // The page loaded is content_server_url with "privacy" appended.
        assertEquals(settings.getString(R.string.content_server_url) + "privacy",
                shadowOf((android.webkit.WebView) web.findViewById(ViewIds.webViewPrivacy)).getLastLoadedUrl());

        // the server now reports a newer app version
        MyApplication.getInstance().getSettingContent().getData().getUpdates().setApp_ver("31");
        settings = Robolectric.buildActivity(SettingsActivity.class, fromMainMenu).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(ViewIds.layoutCheckUpdate).getVisibility());
        tap(settings, ViewIds.layoutCheckUpdate);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Pressing the dialog's positive button must start an ACTION_VIEW intent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void shareAppSendsTheServersSubjectAndText() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, fromMainMenu).setup().get();
        tap(settings, ViewIds.layoutShareApp);
        // As with feedback, the share intent sits inside the chooser's EXTRA_INTENT, carrying the
        // subject and text checked below.
        Intent send = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Greeting Card Maker", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Make your own greeting cards"));
    }

    @Test
    public void storageFolderMovesTheSavedCards() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, fromMainMenu).setup().get();
        // The old folder is whatever path is stored under KEY_STORAGE_PATH when settings opens; a
        // three-byte card is written into it to be moved.
        File oldFolder = new File(settings.getStoreUserData().readString(Constants.KEY_STORAGE_PATH));
        File card = new File(oldFolder, "card1.jpg");
        Files.write(card.toPath(), new byte[] {1, 2, 3});

        tap(settings, ViewIds.layoutChangePath);
        assertEquals(9999, shadowOf(settings).getLastRequestedPermission().requestCode);
        // The permission answer is delivered by calling the handler directly with request code
        // 9999 and a grant, after which settings must start a picker for result under the same
        // code.
        settings.onRequestPermissionsResult(9999, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(9999, picker.requestCode);
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .setData(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADCIM")));

        // For the DCIM tree the expected file is external storage/DCIM/app_folder_name/card1.jpg,
        // and the stored path must become that folder.
        File moved = new File(new File(Environment.getExternalStorageDirectory(), "DCIM"),
                settings.getString(R.string.app_folder_name) + "/card1.jpg");
        assertEquals(moved.getParent(), settings.getStoreUserData().readString(Constants.KEY_STORAGE_PATH));
        // The stored path is checked at once, but the move is awaited for up to 10000 ms: the new
        // file must exist and the old one be gone.
        TestServer.waitFor(() -> moved.exists() && !card.exists(), 10000);
    }

    /**
     * Depth-first walk that collects the text of every TextView (including subclasses such as
     * EditText), a parent before its children; views of any other kind add nothing.
     */
    private static ArrayList<String> texts(View view) {
        ArrayList<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
