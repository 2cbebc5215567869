/*
 * Drives the editor through the EditorSupport helpers: photosInGallery fills the gallery,
 * openTemplate opens a card, pickInGallery picks photos into the tapped frame, and option presses
 * an editor option button. FrameUtils.HORIZONTAL_LIST holds one photo path per frame, with "" for
 * an empty frame, and the tests wait on it before checking frames. Native graphics mode gives
 * decoded photos and views real pixel sizes, which the measurements and the saved JSON depend on.
 */
package com.drabelix.card.maker.free.greetings.main;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.drabelix.card.maker.free.greetings.TestServer;
import com.drabelix.card.maker.free.greetings.model.ContentItem;
import com.drabelix.card.maker.free.greetings.model.FrameItem;
import com.drabelix.card.maker.free.greetings.views.ScaleImageView;
import com.google.gson.Gson;
import java.io.File;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import unnamed.FrameUtils;
import unnamed.ViewIds;

import static com.drabelix.card.maker.free.greetings.main.EditorSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Photos from the gallery in the editor's frames. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPhotosTest {

    /**
     * Presses the middle of the frame, which selects it as the target for the next gallery pick.
     */
    private static void tapFrame(ScaleImageView frame) throws Exception {
        press(frame, frame.getWidth() / 2f, frame.getHeight() / 2f, 0);
    }

    /** A red photo picked from the gallery into the first frame of BalloonParty, which stays selected. */
    private static WorkSpaceActivity photoInFirstFrame() throws Exception {
        photosInGallery(Color.RED);
        WorkSpaceActivity editor = openTemplate("BalloonParty");
        tapFrame(editor.maskList.get(0));
        pickInGallery(editor, 0);
        // The pick loads in the background, so the test waits for both the frame's path entry and
        // the selected mask.
        TestServer.waitFor(() -> !FrameUtils.HORIZONTAL_LIST.get(0).isEmpty() && editor.selectedMask != null, 5000);
        return editor;
    }

    @Test
    public void photoFillsItsFrameCentred() throws Exception {
        ScaleImageView frame = photoInFirstFrame().maskList.get(0);
        // Fill-and-centre means equal margins on both sides. Example: a 300 px frame with the
        // photo scaled to 320 px needs a translate of -10, and 2 × -10 + 320 = 300. A tolerance of
        // 1.5 px absorbs rounding.
        float width = frame.getDrawable().getIntrinsicWidth() * frame.getMScale();
        float height = frame.getDrawable().getIntrinsicHeight() * frame.getMScale();
        assertEquals(frame.getWidth(), 2 * frame.getMTranslateX() + width, 1.5f);
        assertEquals(frame.getHeight(), 2 * frame.getMTranslateY() + height, 1.5f);
    }

    @Test
    public void photoPickedIntoFirstFrameWithFilterIsSaved() throws Exception {
        WorkSpaceActivity editor = photoInFirstFrame();
        // Option 2 shows the filter row; the third filter is expected to set the name "fa2" on the
        // frame.
        option(editor, 2);
        RecyclerView filters = (RecyclerView) editor.findCachedViewById(ViewIds.recyclerViewImageFilters);
        TestServer.waitFor(() -> filters.getVisibility() == View.VISIBLE && filters.getChildCount() > 2, 3000);
        filters.getChildAt(2).performClick();
        TestServer.waitFor(() -> "fa2".equals(editor.maskList.get(0).getFilterName()), 5000);

        ContentItem frame = null;
        // save returns the project JSON; the last mask item is kept, and this template's first
        // frame holds the picked photo.
        for (ContentItem item : new Gson().fromJson(save(editor), FrameItem.class).getData()) {
            if (item.getType().equals("mask")) frame = item;
        }
        // A gallery photo is saved as "IMG_" followed by its absolute path.
        assertEquals("IMG_" + mediaFile(0).getAbsolutePath(), frame.getPicture());
        assertEquals("fa2", frame.getFilterName());
    }

    @Test
    public void severalPhotosFillTheEmptyFramesAndRemoveAsksFirst() throws Exception {
        photosInGallery(Color.RED, Color.BLUE);
        WorkSpaceActivity editor = openTemplate("CakeCandles");
        tapFrame(editor.maskList.get(1));
        pickInGallery(editor, 0, 1);
        // The pick is done once no frame's path entry is still "".
        TestServer.waitFor(() -> !FrameUtils.HORIZONTAL_LIST.contains(""), 5000);
        // The grid lists the newest photo first: it goes into the tapped frame, the other into the empty one.
        assertEquals(Arrays.asList(mediaFile(0).getAbsolutePath(), mediaFile(1).getAbsolutePath()),
                FrameUtils.HORIZONTAL_LIST);

        // The first frame is selected so that option 1, remove, acts on it; the dialog must show
        // while both photos are still in place.
        WorkSpaceActivity.selectMask(editor, editor.maskList.get(0));
        option(editor, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(2, FrameUtils.HORIZONTAL_LIST.stream().filter(p -> !p.isEmpty()).count());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(300);
        // Confirming with the negative button empties only the selected first frame; the second
        // keeps its photo.
        assertEquals(Arrays.asList("", mediaFile(1).getAbsolutePath()), FrameUtils.HORIZONTAL_LIST);
    }

    /** A text's gradient and a photo turned in its frame are saved in the project and come back on re-edit. */
    @Test
    public void reEditKeepsTextGradientAndTurnedPhoto() throws Exception {
        WorkSpaceActivity editor = photoInFirstFrame();
        option(editor, 5);   // a quarter turn
        EditorTest.tapRow(EditorTest.tapText(editor, editor.textViews.get(0)), 2);   // colour
        EditorTest.tapRow(editor.findViewById(ViewIds.recyclerViewTextColors), 3);   // gradients
        // Skips the paid gradients to pick the first free one. Example: if gradients 0 and 1 are
        // paid, free ends at 2. If every gradient were paid, the loop would run past the end of
        // the list.
        int free = 0;
        while (editor.gradientAdapter.getGradients().get(free).isPaid() == 1) free++;
        EditorTest.tapRow(editor.findViewById(ViewIds.recyclerViewGradients), free);

        // The editor is opened again from the intent that save produced, as a re-edit would be.
        WorkSpaceActivity again = reopen(EditorTest.save(editor));
        ScaleImageView frame = again.maskList.get(0);
        // The angle is restored in the background, so the test waits for 90° before reading the
        // drawable's size.
        TestServer.waitFor(() -> frame.getRotationAngle() == 90f, 5000);
        assertEquals(300, frame.getDrawable().getIntrinsicWidth());
        assertEquals(400, frame.getDrawable().getIntrinsicHeight());
        // A shader on the text paint shows the gradient was reapplied from the saved project.
        assertNotNull(again.textViews.get(0).textView.getPaint().getShader());
    }

    /** A photo deleted from the phone before re-edit leaves its frame empty, with no loading circle left. */
    @Test
    public void reEditWithPhotoGoneLeavesItsFrameEmpty() throws Exception {
        WorkSpaceActivity editor = photoInFirstFrame();
        File photo = mediaFile(0);
        Intent saved = EditorTest.save(editor);
        // The photo is deleted after saving, so the project still names a path that no longer
        // exists.
        assertTrue(photo.delete());
        WorkSpaceActivity again = reopen(saved);
        TestServer.waitFor(() -> FrameUtils.HORIZONTAL_LIST.get(0).isEmpty(), 5000);
        // Besides the empty path entry, the frame's loading view must be hidden, not left showing.
        assertEquals(View.GONE, again.loadingViews.get(0).getVisibility());
    }
}
