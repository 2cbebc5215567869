/*
 * Exercises the card editor on the stub server's BalloonParty template. openTemplate opens it and
 * waits for its two texts, tapText and tapRow select an element and a bottom-panel option, and
 * save with savedProject writes the card and reads its project back. Each test changes one thing
 * through the views, then checks both the live views and the saved FrameItem. In that data list
 * the first text is read at index 3 and the second at index 4. settle lets posted work and
 * background threads run between steps.
 */
package com.drabelix.card.maker.free.greetings.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import androidx.recyclerview.widget.RecyclerView;
import com.drabelix.card.maker.free.greetings.R;
import com.drabelix.card.maker.free.greetings.TestMediaStore;
import com.drabelix.card.maker.free.greetings.TestServer;
import com.drabelix.card.maker.free.greetings.base.MyApplication;
import com.drabelix.card.maker.free.greetings.model.ContentItem;
import com.drabelix.card.maker.free.greetings.model.FrameItem;
import com.drabelix.card.maker.free.greetings.views.CustomEditText;
import com.drabelix.card.maker.free.greetings.views.ObjImageView;
import com.google.gson.Gson;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppConstants;
import unnamed.Constants;
import unnamed.InterstitialAndRewardedAdManager;
import unnamed.TemplateFiles;
import unnamed.TextArtView;
import unnamed.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card editor, opened as the cards list opens it, on a template of the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /** The first stub template, downloaded and opened as the cards list opens it (EditorSupport). */
    static WorkSpaceActivity openTemplate() throws Exception {
        WorkSpaceActivity activity = EditorSupport.openTemplate("BalloonParty");
        // EditorSupport.openTemplate waits only for a first text; this waits until both texts of
        // the template are placed.
        TestServer.waitFor(() -> activity.textViews.size() == 2, 10000);
        settle();
        return activity;
    }

    /** Lets posted work and background tasks finish. */
    static void settle() throws InterruptedException {
        // Each of the 25 rounds advances the main looper by 20 ms and sleeps 20 ms of real time,
        // about half a second in all, so background threads can post results that the looper then
        // runs.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Taps a text on the card; returns the bottom panel its selection shows. */
    static RecyclerView tapText(WorkSpaceActivity activity, TextArtView text) throws Exception {
        float x = text.getWidth() / 2f, y = text.getHeight() / 2f;
        // Down and up land at the same point, 50 ms apart, so the text gets a tap rather than a
        // drag.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        return activity.findViewById(ViewIds.recyclerViewBottomPanel);
    }

    static void tapRow(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        settle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** Saves through the menu (MediaStore answered by a test provider); returns the intent of the save screen. */
    static Intent save(WorkSpaceActivity activity) throws Exception {
        // Registered before the save so the app's MediaStore insert is answered.
        TestMediaStore.register();
        shadowOf(activity).clickMenuItem(R.id.action_save_card);
        settle();
        // Returns null when the save started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    static FrameItem savedProject(Intent saved) throws Exception {
        // Same naming as EditorSupport.save: the image's name with "jpg" replaced by "json".
        String name = new File(saved.getStringExtra("image")).getName().replace("jpg", "json");
        File json = new File(TemplateFiles.INSTANCE.getJsonDir(RuntimeEnvironment.getApplication()), name);
        return new Gson().fromJson(new String(Files.readAllBytes(json.toPath())), FrameItem.class);
    }

    /** Select an element, delete it, save; the project lacks it and the saved card reopens without it. */
    @Test
    public void deletedElementIsNotSaved() throws Exception {
        WorkSpaceActivity activity = openTemplate();
        ObjImageView obj = activity.stickerList.get(0);
        obj.performClick();
        settle();
        RecyclerView panel = activity.findViewById(ViewIds.recyclerViewBottomPanel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Clearing the last click time lets the delete tap pass the app's click-time check right
        // after the earlier click.
        AppConstants.lastClickTime = 0;
        tapRow(panel, 1);   // delete
        assertNull(obj.getParent());
        Intent saved = save(activity);
        assertEquals(SaveCardActivity.class.getName(), saved.getComponent().getClassName());
        Bitmap image = BitmapFactory.decodeFile(saved.getStringExtra("image"));
        // The saved image is 1500 by 2100 pixels.
        assertEquals(1500, image.getWidth());
        assertEquals(2100, image.getHeight());
        FrameItem project = savedProject(saved);
        // After the delete, four items are left and none is of type "obj".
        assertEquals(4, project.getData().size());
        for (ContentItem item : project.getData()) assertTrue(!item.getType().equals("obj"));

        // Editing the saved card again, as ImageActivity opens it.
        WorkSpaceActivity again = EditorSupport.reopen(saved);
        assertEquals(0, again.stickerList.size());
        // The reopened card has no sticker but keeps its one mask.
        assertEquals(1, again.maskList.size());
    }

    /** Saving shows a user who is not Pro the AdMob interstitial, then the save screen; a Pro user goes there with none. */
    @Test
    public void saveShowsTheInterstitialUnlessPro() throws Exception {
        // Ads type 1 is stored before the editor opens, so an interstitial is loaded by the time
        // save is clicked.
        MyApplication.getInstance().storeUserData.writeInt(Constants.KEY_ADS_TYPE, 1);
        WorkSpaceActivity activity = openTemplate();
        InterstitialAndRewardedAdManager ads = MyApplication.getInstance().admobUtils;
        assertNotNull(ads.getInterstitialAd());
        TestMediaStore.register();
        shadowOf(activity).clickMenuItem(R.id.action_save_card);
        // Right after the click the save screen has not started, since the ad comes first.
        assertNull(shadowOf(activity).peekNextStartedActivity());   // the ad is up
        settle();
        assertNull(ads.getInterstitialAd());   // dismissed
        assertEquals(SaveCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Ten seconds of looper time let the next interstitial load; once the Pro flag is set, the
        // save screen starts at once and that ad stays loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));   // the next one is loaded
        assertNotNull(ads.getInterstitialAd());
        MyApplication.getInstance().storeUserData.writeBoolean(AppConstants.KEY_IS_PRO, true);
        shadowOf(activity).clickMenuItem(R.id.action_save_card);
        assertEquals(SaveCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(ads.getInterstitialAd());
    }

    /** Edit a text through the text screen (blank text cannot be saved), turn it (taps on + and -), save. */
    @Test
    public void editedAndRotatedTextIsSaved() throws Exception {
        WorkSpaceActivity activity = openTemplate();
        TextArtView text = activity.textViews.get(0);
        RecyclerView panel = tapText(activity, text);
        assertSame(text, activity.selectedTextLayout);
        tapRow(panel, 0);   // edit
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        TextWorkSpaceActivity editor = Robolectric.buildActivity(TextWorkSpaceActivity.class, edit).setup().get();
        EditText field = editor.findViewById(ViewIds.editTextText);
        assertEquals("Happy Birthday!", field.getText().toString());
        // Text of only spaces hides the save button; real text makes it usable again.
        field.setText("  ");
        assertEquals(View.GONE, editor.findViewById(ViewIds.layoutSave).getVisibility());
        field.setText("Happy 30th, Anna!");
        editor.findViewById(ViewIds.layoutSave).performClick();
        assertTrue(editor.isFinishing());
        // The text screen's result code and intent are handed back to the editor for the request
        // it started.
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Happy 30th, Anna!", text.getText());

        tapRow(panel, 6);   // rotate
        // Three taps on plus and one on minus leave a net two steps, saved as an angle of 2.0, so
        // each tap turns the text by one unit.
        for (int i = 0; i < 3; i++) activity.findViewById(ViewIds.imageViewTextRotatePlus).performClick();
        activity.findViewById(ViewIds.imageViewTextRotateMinus).performClick();
        ContentItem saved = savedProject(save(activity)).getData().get(3);
        assertEquals("Happy 30th, Anna!", saved.getTxt());
        assertEquals(2.0, saved.getAgl(), 0.01);
    }

    /** Wider letters and lines refit the text: the saved card shows each word whole, inside the text's box. */
    @Test
    public void spacedTextKeepsEveryWord() throws Exception {
        WorkSpaceActivity activity = openTemplate();
        TextArtView text = activity.textViews.get(0);
        tapRow(tapText(activity, text), 5);   // spacing
        for (int id : new int[] {ViewIds.seekBarCharSpacing, ViewIds.seekBarLineHeight}) {
            SeekBar bar = activity.findViewById(id);
            // Calls the listeners directly with progress 12 for letter spacing and 30 for line
            // height, as a user drag would.
            shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, id == ViewIds.seekBarCharSpacing ? 12 : 30, true);
        }
        // The saved letter spacing equals the progress value, 12.
        assertEquals(12.0, savedProject(save(activity)).getData().get(3).getLs(), 0.01);
        Layout drawn = text.textView.getLayout();
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < drawn.getLineCount(); i++) {
            // Joins the drawn lines with spaces; if a word were split across two lines, the joined
            // text would no longer read "Happy Birthday!".
            lines.append(text.getText(), drawn.getLineStart(i), drawn.getLineEnd(i)).append(' ');
        }
        assertEquals("Happy Birthday!", lines.toString().replaceAll(" +", " ").trim());
        // The laid-out text must fit inside the text view's height.
        assertTrue(drawn.getHeight() <= text.textView.getHeight());
    }

    /** A text dragged partly past the card's right edge keeps its box width and text size after save and re-edit. */
    @Test
    public void textPastTheEdgeKeepsItsSizeOnReEdit() throws Exception {
        WorkSpaceActivity activity = openTemplate();
        TextArtView text = activity.textViews.get(0);
        // to is half a width right of the centre, so the drag moves the text by half its width.
        float x = text.getWidth() / 2f, y = text.getHeight() / 2f, to = x + text.getWidth() / 2f;
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, to, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, to, y, 0));
        settle();
        // The drag must leave the text's right edge past the card's right edge.
        assertTrue(text.getRight() > ((View) text.getParent()).getWidth());
        int width = text.getWidth();
        float size = text.textView.getTextSize();
        TextArtView again = null;
        for (TextArtView placed : EditorSupport.reopen(save(activity)).textViews) {
            // The reopened text is found by its content rather than by its index.
            if (placed.getText().equals(text.getText())) again = placed;
        }
        assertEquals(width, again.getWidth());
        assertEquals(size, again.textView.getTextSize(), 0.5f);
    }

    /** Select a text, pick a colour from the list, save; the project holds that colour. */
    @Test
    public void pickedColourIsSaved() throws Exception {
        WorkSpaceActivity activity = openTemplate();
        tapRow(tapText(activity, activity.textViews.get(1)), 2);   // colour
        RecyclerView colors = activity.findViewById(ViewIds.recyclerViewTextColors);
        assertEquals(View.VISIBLE, colors.getVisibility());
        // Colour row 8 is tapped, and its code is read from the activity's colour list at the same
        // index.
        tapRow(colors, 8);
        String code = activity.colorItems.get(8).getColorCode();
        FrameItem project = savedProject(save(activity));
        // The project holds colours in upper case, so the code is compared upper-cased.
        assertEquals(code.toUpperCase(), project.getData().get(4).getClr());
    }

    /** Colour rules: a malformed hex code is refused with its message; a paid gradient asks an unpaid user for Pro. */
    @Test
    public void malformedHexAndPaidGradientAreRefused() throws Exception {
        WorkSpaceActivity activity = openTemplate();
        TextArtView text = activity.textViews.get(0);
        tapRow(tapText(activity, text), 2);   // colour
        RecyclerView colors = activity.findViewById(ViewIds.recyclerViewTextColors);
        tapRow(colors, 1);   // hex code
        CustomEditText hex = activity.findViewById(ViewIds.editTextColor);
        hex.setText("12345Z");
        // Done on the field submits the code; "12345Z" has a non-hex letter, so a toast with the
        // invalid message shows and the text keeps its earlier colour.
        hex.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(activity.getString(R.string.invalid_color_code), ShadowToast.getTextOfLatestToast());
        assertEquals(0xFFBF360C, text.getTextColor());
        hex.setText("00FF00");
        hex.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A valid six-digit code is applied fully opaque, so 00FF00 becomes 0xFF00FF00.
        assertEquals(0xFF00FF00, text.getTextColor());

        tapRow(colors, 3);   // gradients
        int paid = 0;
        while (activity.gradientAdapter.getGradients().get(paid).isPaid() != 1) paid++;
        tapRow(activity.findViewById(ViewIds.recyclerViewGradients), paid);
        assertEquals(ProActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // No gradient shader is set, so the text stays as it was while the Pro screen is offered.
        assertNull(text.textView.getPaint().getShader());
    }
}
