/*
 * Room-style access to a key-to-long preference table. insert writes one row and replaces any row
 * with the same key. getLongValue reads one key back and returns null when the row is absent or
 * its value is NULL.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;

public final class PreferenceDaoImpl implements PreferenceAccess
{
    public final RoomDatabase database;
    public final InsertionAdapter<PreferenceEntry> insertAdapter;
    
    public PreferenceDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new InsertionAdapter<PreferenceEntry>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
            }
            
            @Override
            public void bind(final SqliteStatement sqliteStatement, final PreferenceEntry entry) {
                // A null key or value binds SQL NULL instead of going through the typed bind;
                // positions 1 and 2 follow the column order in the query.
                if (entry.key == null) {
                    sqliteStatement.delegate.bindNull(1);
                }
                else {
                    sqliteStatement.delegate.bindString(1, entry.key);
                }
                if (entry.longValue == null) {
                    sqliteStatement.delegate.bindNull(2);
                }
                else {
                    sqliteStatement.delegate.bindLong(2, (long)entry.longValue);
                }
            }
        };
    }
    
    public void insert(final PreferenceEntry entry) {
        this.database.b();
        this.database.c();
        // The call after insert runs only when the insert succeeds, while the call in finally runs
        // either way.
        try {
            this.insertAdapter.insert(entry);
            this.database.k();
        }
        finally {
            this.database.g();
        }
    }
    
    public Long getLongValue(final String s) {
        final SqlQuery create = SqlQuery.create("SELECT long_value FROM Preference where `key`=?", 1);
        // A null key binds NULL, and `key`=NULL is never true in SQL, so such a lookup finds no
        // row and returns null.
        if (s == null) {
            create.bindNull(1);
        }
        else {
            create.bindString(1, s);
        }
        this.database.b();
        final Cursor query = DbUtil.query(this.database, create, false, null);
        try {
            Long value;
            if (query.moveToFirst() && !query.isNull(0)) {
                value = query.getLong(0);
            }
            else {
                value = null;
            }
            return value;
        }
        finally {
            // Closing the cursor and releasing the query sit in finally, so both happen even if
            // reading throws.
            query.close();
            create.release();
        }
    }
}
