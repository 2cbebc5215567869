// Stand-in for ReActiveAndroid (com.reactiveandroid:reactiveandroid, not served): only the members the app calls.
package com.reactiveandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.ConflictAction;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of the table named by the subclass's @Table. The subclass declares its own @PrimaryKey
 * field (a Long, -1 while unsaved); save() writes the new row id into it.
 */
public abstract class Model {

    /** Inserts the row, or updates it once it has an id; returns the row id. */
    public Long save() {
        SQLiteDatabase db = ReActiveAndroid.getWritableDatabaseForTable(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : columnFields(getClass())) {
                Object value = field.get(this);
                String name = field.getAnnotation(Column.class).name();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else {
                    values.put(name, value.toString());
                }
            }
            Field key = primaryKey(getClass());
            long id = key.getLong(this);
            if (id > 0) {
                db.update(tableName(getClass()), values, key.getName() + "=?", new String[] {String.valueOf(id)});
            } else {
                id = db.insertOrThrow(tableName(getClass()), null, values);
                key.setLong(this, id);
            }
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void delete() {
        try {
            Field key = primaryKey(getClass());
            ReActiveAndroid.getWritableDatabaseForTable(getClass()).delete(tableName(getClass()),
                    key.getName() + "=?", new String[] {String.valueOf(key.getLong(this))});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getAnnotation(Table.class).name();
    }

    static String createTableSql(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(modelClass))
                .append(" (").append(primaryKey(modelClass).getName()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columnFields(modelClass)) {
            Column column = field.getAnnotation(Column.class);
            Class<?> type = field.getType();
            boolean integer = type == int.class || type == long.class || type == Integer.class || type == Long.class;
            sql.append(", ").append(column.name()).append(integer ? " INTEGER" : " TEXT");
            if (column.onNullConflict() == ConflictAction.FAIL) {
                sql.append(" NOT NULL ON CONFLICT FAIL");
            }
        }
        return sql.append(")").toString();
    }

    /** A new model filled from the cursor's current row. */
    public static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            T model = modelClass.getDeclaredConstructor().newInstance();
            Field key = primaryKey(modelClass);
            key.setLong(model, cursor.getLong(cursor.getColumnIndexOrThrow(key.getName())));
            for (Field field : columnFields(modelClass)) {
                int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                Class<?> type = field.getType();
                // Fields other than int, long and their boxes are read with getString, so setting
                // a boolean or double field throws here, unlike the library, which reads each
                // supported type.
                if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else {
                    field.set(model, cursor.getString(index));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> modelClass) {
        for (Field field : modelClass.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                field.setAccessible(true);
                return field;
            }
        }
        throw new IllegalStateException(modelClass.getName() + " has no @PrimaryKey");
    }

    private static List<Field> columnFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
