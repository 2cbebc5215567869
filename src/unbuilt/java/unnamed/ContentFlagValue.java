/*
 * Reads one named flag string from a content provider through a static cache shared by every
 * instance in ContentFlagCache. The first lookup builds the cache and registers an observer on the
 * provider's URI. Later lookups clear all caches and start a new generation when the change flag
 * is set. Lookup happens under the class lock, the provider query outside it, and the result is
 * stored along with the generation read under the lock.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;

public final class ContentFlagValue implements FlagSupplier {
    public final FlagHolder holder;
    public final String flagName;

    public ContentFlagValue(FlagHolder flagHolder, String str) {
        this.holder = flagHolder;
        this.flagName = str;
    }

    // Returns the cached value if present, otherwise queries the content provider and caches the result
    // for the current cache generation.
    @Override
    public final Object getFlagValue() {
        FlagHolder flagHolder = this.holder;
        String str = this.flagName;
        ContentResolver contentResolver = flagHolder.context.getContentResolver();
        Uri uri2 = ContentFlagCache.uri;
        Object generation2;
        String value;
        // The class lock guards the cache maps and the generation object, so initialization and
        // clearing never interleave with a lookup.
        synchronized (ContentFlagCache.class) {
            if (ContentFlagCache.cache == null) {
                ContentFlagCache.changed.set(false);
                ContentFlagCache.cache = new HashMap<>();
                ContentFlagCache.generation = new Object();
                // Passing true also watches URIs below ContentFlagCache.uri, so changes to those
                // also raise the changed flag.
                contentResolver.registerContentObserver(ContentFlagCache.uri, true, new FlagObserver());
            } else if (ContentFlagCache.changed.getAndSet(false)) {
                ContentFlagCache.cache.clear();
                ContentFlagCache.firstTypedCache.clear();
                ContentFlagCache.secondTypedCache.clear();
                ContentFlagCache.thirdTypedCache.clear();
                ContentFlagCache.fourthTypedCache.clear();
                ContentFlagCache.generation = new Object();
            }
            // The generation read under the lock is kept and passed to storeValue with the result
            // of the unlocked query.
            generation2 = ContentFlagCache.generation;
            value = null;
            // containsKey separates a cached null from a missing key, so a flag known to be absent
            // returns null without a new query.
            if (ContentFlagCache.cache.containsKey(str)) {
                String str3 = (String) ContentFlagCache.cache.get(str);
                return str3 != null ? str3 : null;
            }
            int length = ContentFlagCache.columns.length;
        }
        // The query runs without the lock, and the flag name is passed as the only selection
        // argument.
        Cursor cursorQuery = contentResolver.query(ContentFlagCache.uri, null, null, new String[]{str}, null);
        if (cursorQuery != null) {
            try {
                if (!cursorQuery.moveToFirst()) {
                    // No row is stored as null, so the next lookup of this name is served from the
                    // cache.
                    ContentFlagCache.storeValue(generation2, str, null);
                } else {
                    // The value is read from column index 1 of the first row.
                    String string = cursorQuery.getString(1);
                    if (string != null && string.equals(null)) {
                        string = null;
                    }
                    ContentFlagCache.storeValue(generation2, str, string);
                    if (string != null) {
                        value = string;
                    }
                }
            } finally {
                // The cursor is closed even if storeValue throws.
                cursorQuery.close();
            }
        }
        // If the resolver returns no cursor, nothing is stored and the next call queries again.
        return value;
    }
}
