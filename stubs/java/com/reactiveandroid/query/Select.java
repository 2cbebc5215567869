// Stand-in for ReActiveAndroid (com.reactiveandroid:reactiveandroid, not served): only the members the app calls.
package com.reactiveandroid.query;

import android.database.Cursor;
import com.reactiveandroid.Model;
import com.reactiveandroid.ReActiveAndroid;
import java.util.ArrayList;
import java.util.List;

public final class Select {
    private Select() {
    }

    public static <T> From<T> from(Class<T> modelClass) {
        return new From<>(modelClass);
    }

    public static final class From<T> {
        private final Class<T> modelClass;
        private String where;
        private String[] arguments;
        private String orderBy;

        From(Class<T> modelClass) {
            this.modelClass = modelClass;
        }

        /** A WHERE clause; each ? takes the next argument. */
        public From<T> where(String clause, Object... args) {
            where = clause;
            arguments = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                arguments[i] = String.valueOf(args[i]);
            }
            return this;
        }

        public From<T> orderBy(String order) {
            orderBy = order;
            return this;
        }

        public List<T> fetch() {
            return query(null);
        }

        /** The first matching row, or null. */
        @SuppressWarnings("unchecked")
        public <E> E fetchSingle() {
            List<T> rows = query("1");
            return rows.isEmpty() ? null : (E) rows.get(0);
        }

        private List<T> query(String limit) {
            ArrayList<T> rows = new ArrayList<>();
            try (Cursor cursor = ReActiveAndroid.getWritableDatabaseForTable(modelClass).query(
                    Model.tableName(modelClass), null, where, arguments, null, null, orderBy, limit)) {
                while (cursor.moveToNext()) {
                    rows.add(Model.fromCursor(modelClass, cursor));
                }
            }
            return rows;
        }
    }
}
