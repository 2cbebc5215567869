/*
 * Abstract base that keeps a logger, an InfluenceHelper and a PayloadHandler for subclasses that
 * also implement ResultCallback2.
 */
package unnamed

import com.onesignal.OSLogger

abstract class OutcomeEventsRepository(
        val logger: OSLogger,
        val outcomeEventsCache: InfluenceHelper,
        val outcomeEventsService: PayloadHandler) : ResultCallback2 {
}
