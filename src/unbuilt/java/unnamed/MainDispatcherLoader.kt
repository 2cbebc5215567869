/*
 * Chooses the dispatcher used for delays once, when the object is initialised. It uses the main
 * dispatcher only if useMainDelay is true, the dispatcher is a DelayDispatcher and getImmediate
 * succeeds. Otherwise it uses DefaultDelayExecutor.
 */
package unnamed

import com.google.android.material.internal.ManufacturerUtils

object MainDispatcherLoader {

    @JvmField
    val useMainDelay: Boolean = ManufacturerUtils.q1("kotlinx.coroutines.main.delay", true)

    // Uses the main dispatcher for delays only when enabled and it supports them.
    @JvmField
    val defaultDelay: DelayDispatcher = if (!useMainDelay) {
        DefaultDelayExecutor
    } else {
        val defaultDispatcher: AnnotatedCoroutineDispatcher = DispatcherRegistry.defaultDispatcher
        val main: MainCoroutineDispatcher = MainDispatchers.dispatcher
        val hasImmediate: Boolean = runCatching { main.getImmediate() }.isSuccess
        if (main !is DelayDispatcher || !hasImmediate) DefaultDelayExecutor else main
    }
}
