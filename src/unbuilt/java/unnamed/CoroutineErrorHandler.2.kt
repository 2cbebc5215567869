/*
 * A context exception handler, registered under the given key, that ignores every exception passed
 * to it.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class CoroutineErrorHandler(key: ExceptionHandler.Key) : AbstractContextElement(key),
    ExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }
}
