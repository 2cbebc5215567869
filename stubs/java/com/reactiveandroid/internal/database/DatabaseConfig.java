// Stand-in for ReActiveAndroid (com.reactiveandroid:reactiveandroid, not served): only the members the app calls.
package com.reactiveandroid.internal.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One database (a class annotated with @Database) and the model classes whose tables it holds. */
public final class DatabaseConfig {
    public final Class<?> databaseClass;
    public final List<Class<?>> modelClasses;

    private DatabaseConfig(Builder builder) {
        databaseClass = builder.databaseClass;
        modelClasses = builder.modelClasses;
    }

    public static final class Builder {
        private final Class<?> databaseClass;
        private final List<Class<?>> modelClasses = new ArrayList<>();

        public Builder(Class<?> databaseClass) {
            this.databaseClass = databaseClass;
        }

        public Builder addModelClasses(Class<?>... classes) {
            modelClasses.addAll(Arrays.asList(classes));
            return this;
        }

        /** There are no migrations here: a new table is created when it is missing. */
        public Builder disableMigrationsChecking() {
            return this;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(this);
        }
    }
}
