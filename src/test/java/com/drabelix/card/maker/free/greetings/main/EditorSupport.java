/*
 * Helpers that drive the editor the way a user and the cards list would, all working on the
 * Robolectric application's content resolver and the main looper. A test calls photosInGallery
 * first when it needs photos, then openTemplate, which downloads a template through the app's own
 * API and downloader and starts WorkSpaceActivity with it. pickInGallery must follow a toolbar
 * action that started the picker for a result. save and reopen read back what the editor wrote.
 * Waits go through idle and TestServer.waitFor with time limits.
 */
package com.drabelix.card.maker.free.greetings.main;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.drabelix.card.maker.free.greetings.R;
import com.drabelix.card.maker.free.greetings.TestMediaStore;
import com.drabelix.card.maker.free.greetings.TestServer;
import com.drabelix.card.maker.free.greetings.gallery.view.PickerActivity;
import com.drabelix.card.maker.free.greetings.model.AllCardResponse;
import com.drabelix.card.maker.free.greetings.model.DataBean;
import com.drabelix.card.maker.free.greetings.retrofit.RetrofitHelper;
import com.google.gson.Gson;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import unnamed.ZipDownloadManager;

import static org.robolectric.Shadows.shadowOf;

/** Test support for the editor: a template opened as the cards list opens it, photos in MediaStore, the picker. */
final class EditorSupport {
    private EditorSupport() {
    }

    /** The file of the n-th image in MediaStore (0 = the first added). */
    static File mediaFile(int n) {
        // Rows are ordered by _id, so index n is the n-th inserted image; n must be below the row
        // count, and column 0 is the _data path asked for.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"_data"}, null, null, "_id")) {
            cursor.moveToPosition(n);
            return new File(cursor.getString(0));
        }
    }

    /** Puts photos of the given colours into MediaStore and grants the storage permissions the app asks for. */
    static void photosInGallery(int... colors) throws Exception {
        // The test provider is registered before any insert so that MediaStore calls made here and
        // by the app are answered.
        TestMediaStore.register();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < colors.length; i++) {
            ContentValues values = new ContentValues();
            // Each photo's name comes from its colour in hex, so photos of different colours get
            // different names.
            values.put("_display_name", "IMG_" + Integer.toHexString(colors[i]) + ".png");
            values.put("relative_path", Environment.DIRECTORY_PICTURES);
            values.put("mime_type", "image/png");
            values.put("bucket_display_name", Environment.DIRECTORY_PICTURES);
            values.put("bucket_id", 7);
            // Adding i gives each photo a later added and modified time than the one before it.
            values.put("date_added", 1700000000 + i);
            values.put("date_modified", 1700000000 + i);
            values.put("_size", 1);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Each photo is a 400 by 300 bitmap filled with one colour and written as PNG into the
            // stream of the row just inserted.
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (OutputStream out = resolver.openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** Downloads the stub template with the app's downloader and opens the editor with the cards list's extras. */
    static WorkSpaceActivity openTemplate(String title) throws Exception {
        TestServer.start();
        RetrofitHelper helper = new RetrofitHelper();
        HashMap<String, String> params = helper.buildParams();
        // Asks for up to 50 templates; title must be among them, and when several match, the last
        // one found is used.
        params.put("limit", "50");
        String json = helper.getApi().fetchByPath("contents", params).execute().body().string();
        DataBean bean = null;
        for (DataBean item : new Gson().fromJson(json, AllCardResponse.class).getData()) {
            if (item.getTitle().equals(title)) bean = item;
        }
        // A one-element array lets the listener lambda store the latest status, which it could not
        // do with a plain local variable.
        int[] status = {0};
        ZipDownloadManager downloads = new ZipDownloadManager(RuntimeEnvironment.getApplication());
        downloads.setDownloadListener((item, downloadStatus, percentage) -> status[0] = downloadStatus);
        downloads.download(bean);
        // Waits until the listener reports status 3 or any negative status, for at most 10
        // seconds.
        TestServer.waitFor(() -> status[0] == 3 || status[0] < 0, 10000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkSpaceActivity.class)
                .putExtra("item", bean)
                .putExtra("isPortrait", bean.getPreview_image().getFiles().getOriginal().getHeight()
                        > bean.getPreview_image().getFiles().getOriginal().getWidth())
                .putExtra("serverId", String.valueOf(bean.getId()))
                .putExtra("templateName", bean.getTitle());
        WorkSpaceActivity activity = Robolectric.buildActivity(WorkSpaceActivity.class, intent).setup().visible().get();
        // Waits for the editor to place its first text, then lets the looper run for another
        // second.
        TestServer.waitFor(() -> !activity.textViews.isEmpty(), 10000);
        idle(1000);
        return activity;
    }

    /** Opens a saved card in the editor again, as ImageActivity's Edit does; returns once its texts are placed. */
    static WorkSpaceActivity reopen(Intent saved) throws Exception {
        String image = saved.getStringExtra("image");
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), WorkSpaceActivity.class).putExtra("isEdit", true)
                .putExtra("path", image).putExtra("fileName", new File(image).getName());
        WorkSpaceActivity editor = Robolectric.buildActivity(WorkSpaceActivity.class, edit).setup().visible().get();
        // Returns only once exactly two texts are placed, so it suits saved cards with two texts,
        // such as the template the tests use.
        TestServer.waitFor(() -> editor.textViews.size() == 2, 10000);
        idle(500);
        return editor;
    }

    /** A finger put down at x, y of the view, held for [holdMillis] and lifted; the main looper then runs on. */
    static void press(View view, float x, float y, long holdMillis) throws Exception {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The gap between down and up is the hold; the up event carries the later uptime so the
        // gesture lasts about holdMillis.
        idle(holdMillis);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(400);
    }

    /** Taps the bottom panel's option at [position]. */
    static void option(WorkSpaceActivity editor, int position) throws Exception {
        RecyclerView options = (RecyclerView) editor.findCachedViewById(unnamed.ViewIds.recyclerViewBottomPanel);
        // Scrolling first lets the row be laid out, so findViewHolderForAdapterPosition can return
        // its holder.
        options.scrollToPosition(position);
        idle(200);
        options.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(300);
    }

    /**
     * Waits at least millis of wall-clock time, polling through TestServer.waitFor with a limit 5
     * seconds longer than the wait; any AssertionError from waitFor is ignored, so idle never
     * fails a test.
     */
    static void idle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        try {
            TestServer.waitFor(() -> System.currentTimeMillis() >= end, millis + 5000);
        } catch (AssertionError ignored) {
        }
    }

    /** Answers the picker the editor opened: ticks the photos at [positions] of "All photos", then done. */
    static void pickInGallery(WorkSpaceActivity editor, int... positions) throws Exception {
        // Takes the picker intent the editor started for a result and builds the picker from it,
        // so the picker sees the editor's request.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, request.intent).setup().visible().get();
        RecyclerView albums = picker.findViewById(R.id.albumsrecyclerview);
        TestServer.waitFor(() -> albums.getChildCount() > 0, 5000);
        // The first album is taken as "All photos".
        albums.getChildAt(0).findViewById(R.id.albumFrame).performClick();
        RecyclerView grid = picker.findViewById(R.id.imageGrid);
        // Waits until the grid shows at least as many cells as there are positions to tick.
        TestServer.waitFor(() -> grid.getChildCount() > positions.length - 1, 5000);
        for (int position : positions) grid.getChildAt(position).findViewById(R.id.image).performClick();
        // Done is tapped only if ticking has not already finished the picker.
        if (!picker.isFinishing()) picker.findViewById(R.id.done).performClick();
        // Hands the picker's result intent back to the editor as an OK result for the same
        // request.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** Saves the card from the toolbar and returns its project JSON. */
    static String save(WorkSpaceActivity editor) throws Exception {
        shadowOf(editor).clickMenuItem(R.id.action_save_card);
        Intent saved = shadowOf(editor).getNextStartedActivity();
        String image = new File(saved.getStringExtra("image")).getName();
        // The project JSON lives in the app's json folder under the image's file name with "jpg"
        // replaced by "json".
        File json = new File(unnamed.TemplateFiles.INSTANCE.getJsonDir(editor), image.replace("jpg", "json"));
        return new String(java.nio.file.Files.readAllBytes(json.toPath()));
    }
}
