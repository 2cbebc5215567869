/*
 * Holds the canonical Java names of two tracker classes, cast to non-null String values.
 */
package unnamed

import com.onesignal.influence.data.OSInAppMessageTracker
import com.onesignal.influence.data.OSNotificationTracker

object ClassNames {
    val firstClassName = OSInAppMessageTracker::class.java.canonicalName as String
    val secondClassName = OSNotificationTracker::class.java.canonicalName as String
}
