/*
 * Declares a coroutine context element, found through its companion Key, that wraps continuations
 * and dispatches them for resumption.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

public interface ContextInterceptor : CoroutineContext.Element {

    fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    fun dispatch(continuation: Continuation<*>)

    companion object Key : CoroutineContext.Key<ContextInterceptor> {
    }
}
