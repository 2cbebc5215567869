/*
 * Creates the main coroutine dispatcher once, when the object is first accessed, using the loaded
 * factory with the highest load priority.
 */
package unnamed

import com.google.android.material.internal.ManufacturerUtils

object MainDispatcherLoader2 {

    val FAST_SERVICE_LOADER: Boolean =
        ManufacturerUtils.q1("kotlinx.coroutines.fast.service.loader", true)

    val MAIN_DISPATCHER: MainCoroutineDispatcher = loadMainDispatcher()

    fun loadMainDispatcher(): MainCoroutineDispatcher {
        val factories = ManufacturerUtils.v1(ManufacturerUtils.e(FactoryLoader.load()))
        // With no factories, startup fails with this message. On a priority tie, the first factory
        // found wins.
        val instance = factories.maxByOrNull { it.loadPriority }
            ?: throw IllegalStateException(
                "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'"
            )
        try {
            return instance.createDispatcher(factories)
        } catch (e: Throwable) {
            // Gives the chosen factory a chance to report a hint, then rethrows the original error
            // unchanged.
            instance.hintOnError()
            throw e
        }
    }
}
