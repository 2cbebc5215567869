// Stand-in for ReActiveAndroid (com.reactiveandroid:reactiveandroid, not served): only the members the app calls.
package com.reactiveandroid.query;

import com.reactiveandroid.Model;
import com.reactiveandroid.ReActiveAndroid;

public final class Delete {
    private Delete() {
    }

    public static From from(Class<?> modelClass) {
        return new From(modelClass);
    }

    public static final class From {
        private final Class<?> modelClass;

        From(Class<?> modelClass) {
            this.modelClass = modelClass;
        }

        /** Deletes every row of the table. */
        public void execute() {
            ReActiveAndroid.getWritableDatabaseForTable(modelClass).delete(Model.tableName(modelClass), null, null);
        }
    }
}
