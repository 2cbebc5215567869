/*
 * Immutable snapshot of an ad request, built from an AdRequestBuilder. The constructor reads each
 * builder field once. The three string sets and the targeting map are stored as read-only views,
 * so they cannot be changed through this object but still reflect later changes to the builder's
 * collections. The keywords list and both bundles are shared with the builder by reference.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AdRequestSettings {
    public final Date            birthday;
    public final int            gender;
    public final Set<String>    testDeviceIds;
    public final Location       location;
    public final List<String>   keywords;
    public final Bundle         mediationExtras;
    public final Map<Class<?>, ?> customTargeting;
    public final int            contentRating;
    public final Set<String>    neighboringContentUrls;
    public final Bundle         customEventExtras;
    public final Set<String>    categoryExclusions;
    public final boolean        testAdsEnabled;
    public final int            version;

    public AdRequestSettings(AdRequestBuilder builder) {
        this.birthday              = builder.birthday;
        this.keywords              = builder.keywords;
        this.gender                = builder.gender;
        // Collections.unmodifiableSet throws NullPointerException for a null set, so the builder
        // must supply non-null sets and a non-null map.
        this.testDeviceIds         = Collections.unmodifiableSet(builder.testDeviceIds);
        this.location              = builder.location;
        this.mediationExtras       = builder.mediationExtras;
        this.customTargeting       = Collections.unmodifiableMap(builder.customTargeting);
        this.contentRating         = builder.contentRating;
        this.neighboringContentUrls= Collections.unmodifiableSet(builder.neighboringContentUrls);
        this.customEventExtras     = builder.customEventExtras;
        this.categoryExclusions    = Collections.unmodifiableSet(builder.categoryExclusions);
        this.testAdsEnabled        = builder.testAdsEnabled;
        this.version               = builder.version;
    }
}
