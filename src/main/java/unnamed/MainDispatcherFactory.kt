/*
 * Contract for main dispatcher factories: a load priority, an error hint, and creation given all
 * factories.
 */
package unnamed

import kotlinx.coroutines.MainCoroutineDispatcher

interface MainDispatcherFactory {

    fun hintOnError(): String

    /**
     * Load priority
     */
    val loadPriority: Int

    /**
     * Instantiates [MainCoroutineDispatcher].
     */
    fun createDispatcher(allFactories: List<MainDispatcherFactory>): MainCoroutineDispatcher
}
