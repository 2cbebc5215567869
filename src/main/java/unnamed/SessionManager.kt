/*
 * Keeps an in-app message tracker and a notification tracker, keyed by class-name strings and
 * sharing one influence repository. getSessionsForEntry picks the trackers for an app entry.
 */
package unnamed

import com.onesignal.OSLogger
import com.onesignal.OSSharedPreferences
import com.onesignal.OSTime
import com.onesignal.OneSignal
import com.onesignal.influence.data.OSChannelTracker
import com.onesignal.influence.data.OSInAppMessageTracker
import com.onesignal.influence.data.OSInfluenceDataRepository
import com.onesignal.influence.data.OSNotificationTracker
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

class SessionManager(preferences: OSSharedPreferences, logger: OSLogger, timeProvider: OSTime) {

    val sessions: ConcurrentHashMap<String, OSChannelTracker> = ConcurrentHashMap()
    val preferenceStore = OSInfluenceDataRepository(preferences)

    init {
        sessions[ClassNames.firstClassName] = OSInAppMessageTracker(preferenceStore, logger, timeProvider)
        sessions[ClassNames.secondClassName] = OSNotificationTracker(preferenceStore, logger, timeProvider)
    }

    fun getSessionsForEntry(entryAction: OneSignal.AppEntryAction): List<OSChannelTracker> {
        // This local list shadows the field, so callers get a new list and not the map.
        val sessions: MutableList<OSChannelTracker> = ArrayList()
        if (entryAction.isAppClose) {
            return sessions
        }
        // An app open yields the notification tracker, then the in-app tracker. Other non-close
        // entries yield only the in-app tracker.
        val indirectSession = if (entryAction.isAppOpen) indirectSession else null
        indirectSession?.let { sessions.add(it) }
        sessions.add(directSession)
        return sessions
    }

    val directSession: OSChannelTracker get() = sessions[ClassNames.firstClassName]!!
    val indirectSession: OSChannelTracker get() = sessions[ClassNames.secondClassName]!!
}
