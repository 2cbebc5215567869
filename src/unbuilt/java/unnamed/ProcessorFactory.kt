/*
 * Builds the outcome events repository. It returns an OnlineProcessor with a MeasureSourcesRequest
 * when InfluenceHelper reports outcomes V2 enabled, and an OfflineProcessor with an
 * OutcomeMeasureRequest otherwise.
 */
package unnamed

class ProcessorFactory(
    val logger: Logger,
    val apiClient: ApiClient,
    configStore: ConfigStore?,
    networkMonitor: NetworkMonitor?
) {
    /**
     * Both stores must be non-null; otherwise the !! throws during construction.
     */
    val state = InfluenceHelper(logger, configStore!!, networkMonitor!!)
    fun createProcessor(): OutcomeEventsRepository {
        return if (state.isOutcomesV2Enabled()) {
            OnlineProcessor(logger, state, MeasureSourcesRequest(apiClient))
        } else {
            OfflineProcessor(logger, state, OutcomeMeasureRequest(apiClient))
        }
    }
}
