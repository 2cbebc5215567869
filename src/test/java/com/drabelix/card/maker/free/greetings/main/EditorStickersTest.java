/*
 * Drives the editor's sticker layer end to end. editorWithSticker puts one magenta photo in
 * MediaStore, opens the template, asks for a sticker from the toolbar and answers the gallery
 * picker, which leaves a single selected sticker on the layer. Each test then acts on that sticker
 * through the views. It checks the result both on the layer and in the project JSON that save
 * writes, where savedSticker finds the sticker entry by its "stk" type.
 */
package com.drabelix.card.maker.free.greetings.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import androidx.appcompat.app.AlertDialog;
import com.drabelix.card.maker.free.greetings.R;
import com.drabelix.card.maker.free.greetings.model.ContentItem;
import com.drabelix.card.maker.free.greetings.model.FrameItem;
import com.drabelix.card.maker.free.greetings.views.sticker.TextStickerView;
import com.google.gson.Gson;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import unnamed.Sticker;
import unnamed.ViewIds;

import static com.drabelix.card.maker.free.greetings.main.EditorSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stickers (photos) on the editor's sticker layer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorStickersTest {

    /** Opens a card and adds a photo from the gallery as a sticker, from the toolbar. */
    private static WorkSpaceActivity editorWithSticker() throws Exception {
        // The photo must be in MediaStore before the toolbar click, since pickInGallery answers
        // the picker that the click starts.
        photosInGallery(Color.MAGENTA);
        WorkSpaceActivity editor = openTemplate("BalloonParty");
        shadowOf(editor).clickMenuItem(R.id.action_add_sticker);
        pickInGallery(editor, 0);
        idle(300);
        return editor;
    }

    /**
     * Returns the first project item whose type is "stk", or null when the card has none; the
     * delete test relies on that null.
     */
    private static ContentItem savedSticker(String json) {
        for (ContentItem item : new Gson().fromJson(json, FrameItem.class).getData()) {
            if (item.getType().equals("stk")) return item;
        }
        return null;
    }

    @Test
    public void stickerScaledByTheHoldButtonIsSavedLarger() throws Exception {
        WorkSpaceActivity editor = editorWithSticker();
        TextStickerView layer = (TextStickerView) editor.findCachedViewById(ViewIds.stickerLayout);
        Sticker sticker = layer.getCurrentSticker();
        assertEquals(1, layer.getStickers().size());

        // Selects the bottom panel's option at position 2 before the scale-plus button is pressed;
        // before is measured after this tap.
        option(editor, 2);
        // Scales the on-screen width to a card 1500 pixels wide, the width EditorTest checks on
        // the saved image, so it can be compared with the saved w.
        double before = sticker.getCurrentWidth() * 1500.0 / layer.getWidth();
        press(editor.findCachedViewById(ViewIds.layoutStickerScalePlus), 5, 5, 350);
        String json = save(editor);

        ContentItem saved = savedSticker(json);
        assertEquals(mediaFile(0).getAbsolutePath(), saved.getImg());
        // A 350 ms hold must grow the sticker by more than 10 of these units; the message shows
        // both widths if it does not.
        assertTrue(saved.getW() + " after " + before, saved.getW() > before + 10);

        // Editing the saved card again puts the sticker back at its saved size.
        File card = mediaFile(1);
        WorkSpaceActivity again = Robolectric.buildActivity(WorkSpaceActivity.class, new Intent(editor, WorkSpaceActivity.class)
                .putExtra("isEdit", true).putExtra("path", card.getAbsolutePath()).putExtra("fileName", card.getName()))
                .setup().visible().get();
        idle(2000);
        TextStickerView layer2 = (TextStickerView) again.findCachedViewById(ViewIds.stickerLayout);
        // Converted the same way as before, the reopened sticker's width must be within 1 unit of
        // the saved w.
        assertEquals(saved.getW(), layer2.getStickers().get(0).getCurrentWidth() * 1500.0 / layer2.getWidth(), 1.0);
    }

    @Test
    public void deleteIconAsksFirstAndLocksTheLayerMeanwhile() throws Exception {
        WorkSpaceActivity editor = editorWithSticker();
        TextStickerView layer = (TextStickerView) editor.findCachedViewById(ViewIds.stickerLayout);
        float[] corners = layer.getCurrentSticker().getMappedCorners();
        long down = SystemClock.uptimeMillis();
        // The gesture starts at the sticker's first mapped corner and drifts only 4 pixels in all,
        // so it acts as a press on that corner rather than a move of the sticker.
        layer.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, corners[0], corners[1], 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, corners[0] + 2, corners[1] + 2, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, corners[0] + 4, corners[1] + 4, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, corners[0] + 4, corners[1] + 4, 0));
        idle(300);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // While the dialog asks, the layer stays locked and the sticker is still there; only the
        // positive button removes it.
        assertTrue(layer.isLocked());
        assertEquals(1, layer.getStickers().size());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(300);

        assertTrue(layer.getStickers().isEmpty());
        assertFalse(layer.isLocked());
        // With the sticker gone, the saved project has no "stk" item, so savedSticker returns
        // null.
        assertEquals(null, savedSticker(save(editor)));
    }
}
