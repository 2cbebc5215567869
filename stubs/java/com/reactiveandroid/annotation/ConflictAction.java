// Stand-in for ReActiveAndroid (com.reactiveandroid:reactiveandroid, not served): only the members the app calls.
package com.reactiveandroid.annotation;

public enum ConflictAction { NONE, FAIL }
