package unnamed

import com.onesignal.OneSignal
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

class SessionManager(preferences: NetworkMonitor, logger: Logger, timeProvider: TimeProvider) {

    val sessions: ConcurrentHashMap<String, Session> = ConcurrentHashMap()
    val preferenceStore = SessionPreferences(preferences)

    init {
        sessions[ClassNames.firstClassName] = FirstClass(preferenceStore, logger, timeProvider)
        sessions[ClassNames.secondClassName] = AttributedSession(preferenceStore, logger, timeProvider)
    }

    /**
     * App close yields an empty list. App open yields the indirect session then the direct one;
     * any other entry yields only the direct session.
     */
    fun getSessionsForEntry(entryAction: OneSignal.AppEntryAction): List<Session> {
        val sessions: MutableList<Session> = ArrayList()
        if (entryAction.isAppClose) {
            return sessions
        }
        val indirectSession = if (entryAction.isAppOpen) indirectSession else null
        indirectSession?.let { sessions.add(it) }
        sessions.add(directSession)
        return sessions
    }

    /**
     * The non-null assertions rely on init having stored both keys; removing either entry from
     * sessions makes these getters throw.
     */
    val directSession: Session get() = sessions[ClassNames.firstClassName]!!
    val indirectSession: Session get() = sessions[ClassNames.secondClassName]!!
}
