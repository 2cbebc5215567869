package unnamed

/**
 * Only holds the logger, cache and service for subclasses.
 */
abstract class OutcomeEventsRepository(
        val logger: Logger,
        val outcomeEventsCache: InfluenceHelper,
        val outcomeEventsService: PayloadHandler) : ResultCallback2 {
}
