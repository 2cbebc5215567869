// Stand-in for ReActiveAndroid (com.reactiveandroid:reactiveandroid, not served): only the members the app calls.
package com.reactiveandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.reactiveandroid.annotation.Database;
import com.reactiveandroid.annotation.Table;
import com.reactiveandroid.internal.database.DatabaseConfig;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Opens one SQLite database per @Database class and creates the tables of its model classes. */
public final class ReActiveAndroid {
    private static final Map<Class<?>, SQLiteOpenHelper> helpers = new HashMap<>();

    private ReActiveAndroid() {
    }

    public static synchronized void init(ReActiveConfig config) {
        for (DatabaseConfig databaseConfig : config.databaseConfigs) {
            Database database = databaseConfig.databaseClass.getAnnotation(Database.class);
            List<Class<?>> models = databaseConfig.modelClasses;
            SQLiteOpenHelper helper = new SQLiteOpenHelper(config.context, database.name(), null, database.version()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                // Tables are made on every open with CREATE TABLE IF NOT EXISTS and a version
                // change does nothing, so an existing table never gains new columns, unlike the
                // library's migrations.
                @Override
                public void onOpen(SQLiteDatabase db) {
                    for (Class<?> model : models) {
                        db.execSQL(Model.createTableSql(model));
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            helpers.put(databaseConfig.databaseClass, helper);
        }
    }

    /** The open database that holds the table of modelClass. */
    public static synchronized SQLiteDatabase getWritableDatabaseForTable(Class<?> modelClass) {
        SQLiteOpenHelper helper = helpers.get(modelClass.getAnnotation(Table.class).database());
        if (helper == null) {
            throw new IllegalStateException("ReActiveAndroid.init has not registered " + modelClass.getName());
        }
        return helper.getWritableDatabase();
    }
}
