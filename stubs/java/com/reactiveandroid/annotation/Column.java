// Stand-in for ReActiveAndroid (com.reactiveandroid:reactiveandroid, not served): only the members the app calls.
package com.reactiveandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();
    ConflictAction onNullConflict() default ConflictAction.NONE;
}
