/*
 * Reads key-value flags from a content provider URI and caches them, with one store per URI.
 * getInstance returns the shared store for a URI, creating and registering it on first use, and
 * each store registers a content observer when it is constructed. getFlagMap loads the map lazily
 * with double-checked locking on flagMap, and getString looks a key up in that map. clearAll
 * unregisters every observer and empties the registry.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ContentProviderFlagStore implements FlagSource {
    
    
    /**
     * Registry of stores keyed by Uri, read and written only while the class monitor is held.
     */
    public static final Map sInstances = new ArrayMap();
    public static final String[] PROJECTION = {"key", "value"};

    public final ContentResolver resolver;
    public final Uri uri;
    public final ContentObserver observer;
    public final Object lock = new Object();
    public final List listeners = new ArrayList();
    /**
     * volatile lets the unlocked first read in getFlagMap see a map fully written by another
     * thread.
     */
    public volatile Map flagMap;

    public ContentProviderFlagStore(ContentResolver resolver, Uri uri) {
        this.observer = new LocalContentObserver(this);
        Objects.requireNonNull(resolver);
        Objects.requireNonNull(uri);
        this.resolver = resolver;
        this.uri = uri;
        // With notifyForDescendants false, the observer hears changes to this exact URI only.
        resolver.registerContentObserver(uri, false, this.observer);
    }

    public static ContentProviderFlagStore getInstance(ContentResolver resolver, Uri uri) {
        ContentProviderFlagStore result;
        ContentProviderFlagStore instance;
        synchronized (ContentProviderFlagStore.class) {
            // A lookup and a creation for the same URI happen under one lock, so two threads get
            // the same store.
            instance = (ContentProviderFlagStore) ((SimpleArrayMap) sInstances).get(uri);
            if (instance == null) {
                try {
                    ContentProviderFlagStore created = new ContentProviderFlagStore(resolver, uri);
                    try {
                        Map map = sInstances;
                        SimpleArrayMap instances = (SimpleArrayMap) map;
                        instances.put(uri, created);
                        instance = created;
                    } catch (SecurityException e) {
                        result = created;
                        instance = result;
                        return instance;
                    }
                } catch (SecurityException e2) {
                    // If the constructor's registerContentObserver throws SecurityException,
                    // instance is still null. Null is returned, nothing is cached, and a later
                    // call tries again.
                    return instance;
                }
            }
        }
        return instance;
    }

    /**
     * The synchronized method and the inner block use the same class monitor as getInstance, so
     * clearing cannot interleave with creation.
     */
    public static synchronized void clearAll() {
        synchronized (ContentProviderFlagStore.class) {
            for (ContentProviderFlagStore flagStore : (Collection<ContentProviderFlagStore>) ((ArrayMap) sInstances).values()) {
                flagStore.resolver.unregisterContentObserver(flagStore.observer);
            }
            ((SimpleArrayMap) sInstances).clear();
        }
    }

    public final Map getFlagMap() {
        Map map = this.flagMap;
        if (map == null) {
            synchronized (this.lock) {
                map = this.flagMap;
                if (map == null) {
                    // Disk reads are allowed for the load, and the finally block restores the
                    // caller's policy even if the load throws.
                    StrictMode.ThreadPolicy allowDiskReads = StrictMode.allowThreadDiskReads();
                    try {
                        try {
                            map = (Map) BinderCallHelper.call(new FlagMapLoader(this));
                        } catch (SecurityException | SQLiteException | IllegalStateException e) {
                            Log.e("ConfigurationContentLoader", "PhenotypeFlag unable to load ContentProvider, using default values");
                            map = null;
                        }
                        // A failed load stores null, so this call returns an empty map and the
                        // next call tries to load again.
                        this.flagMap = map;
                    } finally {
                        StrictMode.setThreadPolicy(allowDiskReads);
                    }
                }
            }
        }
        if (map != null) {
            return map;
        }
        // Callers get an immutable empty map rather than null when no flags were loaded.
        return Collections.emptyMap();
    }

    @Override
    public final Object getString(String key) {
        // A missing key returns null, and a non-String value throws ClassCastException.
        return (String) getFlagMap().get(key);
    }
}
