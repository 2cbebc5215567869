/*
 * Singleton exposing the unconfined dispatcher as primary and the default dispatcher as secondary.
 */
package unnamed

object DispatcherHolder {
    val primaryDispatcher: TaskDispatcher = UnconfinedDispatchers.unconfined
    val secondaryDispatcher: TaskDispatcher = DefaultDispatchers.default
}
