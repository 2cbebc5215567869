package com.drabelix.card.maker.free.greetings.main;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.drabelix.card.maker.free.greetings.R;
import com.drabelix.card.maker.free.greetings.TestServer;
import com.drabelix.card.maker.free.greetings.gallery.view.PickerActivity;
import com.drabelix.card.maker.free.greetings.model.AllCardResponse;
import com.drabelix.card.maker.free.greetings.model.DataBean;
import com.drabelix.card.maker.free.greetings.retrofit.RetrofitHelper;
import com.google.gson.Gson;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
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

    /** Test-only MediaStore ("media"): the images a device would list, as files under Pictures/. */
    public static class MediaProvider extends ContentProvider {
        static final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = files.size() - 1; i >= 0; i--) {
                String id = String.valueOf(i + 1);
                if (selection != null && selection.startsWith("_id") && !id.equals(args[0])) continue;
                File file = files.get(i);
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case "_id": row[c] = id; break;
                        case "_data": row[c] = file.getAbsolutePath(); break;
                        case "relative_path": row[c] = "Pictures/"; break;
                        case "mime_type": row[c] = "image/png"; break;
                        case "bucket_display_name": row[c] = "Pictures"; break;
                        case "bucket_id": row[c] = 7; break;
                        case "date_added": row[c] = 1700000000 + i; break;
                        case "_display_name": row[c] = file.getName(); break;
                        default: row[c] = null;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /** A new image: its file is Pictures/.../name under the external storage, as on a device. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File storage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile();
            files.add(new File(storage,
                    values.getAsString("relative_path") + "/" + values.getAsString("_display_name")));
            return ContentUris.withAppendedId(uri, files.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = files.get((int) ContentUris.parseId(uri) - 1);
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }
    }

    /** Puts photos of the given colours into MediaStore and grants the storage permissions the app asks for. */
    static void photosInGallery(int... colors) throws Exception {
        MediaProvider.files.clear();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int color : colors) {
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            File file = new File(dir, "IMG_" + Integer.toHexString(color) + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            MediaProvider.files.add(file);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** Downloads the stub template with the app's downloader and opens the editor with the cards list's extras. */
    static WorkSpaceActivity openTemplate(String title) throws Exception {
        TestServer.start();
        RetrofitHelper helper = new RetrofitHelper();
        HashMap<String, String> params = helper.buildParams();
        params.put("limit", "50");
        String json = helper.getApi().fetchByPath("contents", params).execute().body().string();
        DataBean bean = null;
        for (DataBean item : new Gson().fromJson(json, AllCardResponse.class).getData()) {
            if (item.getTitle().equals(title)) bean = item;
        }
        int[] status = {0};
        ZipDownloadManager downloads = new ZipDownloadManager(RuntimeEnvironment.getApplication());
        downloads.setDownloadListener((item, downloadStatus, percentage) -> status[0] = downloadStatus);
        downloads.download(bean);
        TestServer.waitFor(() -> status[0] == 3 || status[0] < 0, 10000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkSpaceActivity.class)
                .putExtra("item", bean)
                .putExtra("isPortrait", bean.getPreview_image().getFiles().getOriginal().getHeight()
                        > bean.getPreview_image().getFiles().getOriginal().getWidth())
                .putExtra("serverId", String.valueOf(bean.getId()))
                .putExtra("templateName", bean.getTitle());
        WorkSpaceActivity activity = Robolectric.buildActivity(WorkSpaceActivity.class, intent).setup().visible().get();
        TestServer.waitFor(() -> !activity.textViews.isEmpty(), 10000);
        idle(1000);
        return activity;
    }

    /** A finger put down at x, y of the view, held for [holdMillis] and lifted; the main looper then runs on. */
    static void press(View view, float x, float y, long holdMillis) throws Exception {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(holdMillis);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(400);
    }

    /** Taps the bottom panel's option at [position]. */
    static void option(WorkSpaceActivity editor, int position) throws Exception {
        RecyclerView options = (RecyclerView) editor.findCachedViewById(unnamed.ViewIds.recyclerViewBottomPanel);
        options.scrollToPosition(position);
        idle(200);
        options.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(300);
    }

    static void idle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        try {
            TestServer.waitFor(() -> System.currentTimeMillis() >= end, millis + 5000);
        } catch (AssertionError ignored) {
        }
    }

    /** Answers the picker the editor opened: ticks the photos at [positions] of "All photos", then done. */
    static void pickInGallery(WorkSpaceActivity editor, int... positions) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, request.intent).setup().visible().get();
        RecyclerView albums = picker.findViewById(R.id.albumsrecyclerview);
        TestServer.waitFor(() -> albums.getChildCount() > 0, 5000);
        albums.getChildAt(0).findViewById(R.id.albumFrame).performClick();
        RecyclerView grid = picker.findViewById(R.id.imageGrid);
        TestServer.waitFor(() -> grid.getChildCount() > positions.length - 1, 5000);
        for (int position : positions) grid.getChildAt(position).findViewById(R.id.image).performClick();
        if (!picker.isFinishing()) picker.findViewById(R.id.done).performClick();
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** Saves the card from the toolbar and returns its project JSON. */
    static String save(WorkSpaceActivity editor) throws Exception {
        shadowOf(editor).clickMenuItem(R.id.action_save_card);
        Intent saved = shadowOf(editor).getNextStartedActivity();
        String image = new File(saved.getStringExtra("image")).getName();
        File json = new File(unnamed.TemplateFiles.INSTANCE.getJsonDir(editor), image.replace("jpg", "json"));
        return new String(java.nio.file.Files.readAllBytes(json.toPath()));
    }
}
