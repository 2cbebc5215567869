// Stand-in for ReActiveAndroid's resource class (the library is not served): the one string the app reads.
package com.reactiveandroid;

public final class R {
    public static final class string {
        public static final int app_name = com.drabelix.card.maker.free.greetings.R.string.app_name;
    }
}
