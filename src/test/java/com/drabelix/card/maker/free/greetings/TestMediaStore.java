/*
 * Keeps MediaStore-style image rows in an in-memory SQLite table, each row pointing through _data
 * at a file under the public external storage directory. insert works out that path from
 * relative_path and _display_name, and openFile later opens or creates the file there. query,
 * update and delete all go through byId, so an id-ended uri acts on one row and any other uri uses
 * the caller's selection. The provider is set up with register(); a delete request from call()
 * only records uris, and confirmDeleteRequest() on that same returned instance carries it out.
 */
package com.drabelix.card.maker.free.greetings;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;

/**
 * Test-only stand-in for the system MediaStore (authority "media"): image rows in SQLite, each file
 * at the public external directory RELATIVE_PATH/DISPLAY_NAME; a delete request is kept until the test confirms
 * it as the user would ({@link #confirmDeleteRequest()}).
 */
public class TestMediaStore extends ContentProvider {
    /**
     * Created in onCreate with a null path, so the database is in memory and its rows live only as
     * long as this provider instance.
     */
    private SQLiteDatabase db;
    /**
     * Uris of the latest create_delete_request only: a new request replaces the list, and
     * confirmDeleteRequest empties it.
     */
    private final List<Uri> deleteRequest = new ArrayList<>();

    /**
     * Robolectric creates the provider, runs onCreate and binds it to the "media" authority; tests
     * keep the returned instance to confirm delete requests later.
     */
    public static TestMediaStore register() {
        return Robolectric.setupContentProvider(TestMediaStore.class, "media");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // The column names match the MediaStore image columns, so the app's ContentValues and
        // projections map straight onto them. Only _id is constrained, so two inserts with the
        // same folder and name make two rows sharing one _data path.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " mime_type TEXT, relative_path TEXT, description TEXT, date_added INTEGER, date_modified INTEGER,"
                + " datetaken INTEGER, is_pending INTEGER, _size INTEGER, bucket_display_name TEXT, bucket_id INTEGER)");
        return true;
    }

    private static String byId(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? "_id=" + last : selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("images", projection, byId(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Example: relative_path "Pictures/Cards" and _display_name "a.png" store <public
        // dir>/Pictures/Cards/a.png as _data. The returned uri carries the row id from db.insert,
        // which is -1 if the insert fails.
        File dir = Environment.getExternalStoragePublicDirectory(values.getAsString("relative_path"));
        values.put("_data", new File(dir, values.getAsString("_display_name")).getAbsolutePath());
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("images", values, byId(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // The files are removed first because their paths are read from the rows that the
        // following line deletes. Both steps resolve the uri through byId, so the files match the
        // rows.
        try (Cursor cursor = query(uri, new String[] {"_data"}, selection, args, null)) {
            while (cursor.moveToNext()) new File(cursor.getString(0)).delete();
        }
        return db.delete("images", byId(uri, selection), args);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // No selection is passed, so an id-ended uri picks its own row, while a collection uri
        // opens the first row's file.
        try (Cursor cursor = query(uri, new String[] {"_data"}, null, null, null)) {
            if (!cursor.moveToFirst()) throw new FileNotFoundException(uri.toString());
            File file = new File(cursor.getString(0));
            // insert only records the path, so the folders may not exist yet when the app first
            // opens the file for writing.
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    /** MediaStore.createDeleteRequest: the system's confirm screen as a PendingIntent. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Any other method gets null.
        if (!"create_delete_request".equals(method)) return null;
        ClipData clip = extras.getParcelable("clip_data");
        deleteRequest.clear();
        for (int i = 0; i < clip.getItemCount(); i++) deleteRequest.add(clip.getItemAt(i).getUri());
        Bundle result = new Bundle();
        // Firing this PendingIntent deletes nothing; the rows and files go only when the test
        // calls confirmDeleteRequest.
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0,
                new Intent("android.provider.action.CONFIRM_DELETE"), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    /** The user allows the pending delete request: its rows and files go. */
    public void confirmDeleteRequest() {
        // Each stored uri ends in its row id, so byId limits each delete to that one row and its
        // file.
        for (Uri uri : deleteRequest) delete(uri, null, null);
        deleteRequest.clear();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
