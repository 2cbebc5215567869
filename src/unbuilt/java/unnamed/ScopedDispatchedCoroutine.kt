/*
 * Delivers results to a wrapped continuation, passing saved context data to ThreadContextKt around
 * the resume. The constructor adds ContextInterceptorKey when the context lacks it. onResultReady
 * consumes any savedContext and savedState pair before resuming. Its finally step then calls
 * clearUndispatchedState on the coroutine it found, if any.
 */
package unnamed

import com.google.android.material.internal.ManufacturerUtils
import kotlinx.coroutines.internal.ThreadContextKt

class ScopedDispatchedCoroutine<T>(
    context: CoroutineContextBase,
    continuation: Continuation<in T>
) : DispatchedContinuation<T>(
    if (context[ContextInterceptorKey] == null) context + ContextInterceptorKey else context,
    continuation
) {
    var savedContext: CoroutineContextBase? = null
    var savedState: Any? = null

    override fun onResultReady(state: Any?) {
        val coroutineContextBase = savedContext
        var scopedCoroutine: ScopedDispatchedCoroutine<*>? = null
        if (coroutineContextBase != null) {
            ThreadContextKt.a(coroutineContextBase, savedState)
            savedContext = null
            savedState = null
        }
        val result = ManufacturerUtils.P0(state, continuation)
        val context = continuation.context
        val threadState = ThreadContextKt.b(context, null)
        if (threadState !== ThreadContextKt.a) {
            scopedCoroutine =
                ManufacturerUtils.z1(continuation, context, threadState)
        }
        try {
            continuation.resumeWith(result)
        } finally {
            // The finally step runs when no coroutine was found, or when the one found still held
            // a saved context.
            if (scopedCoroutine == null || scopedCoroutine.clearUndispatchedState()) {
                ThreadContextKt.a(context, threadState)
            }
        }
    }

    /**
     * Returns true only when a saved context was present and clears both fields, so a repeated
     * call returns false.
     */
    fun clearUndispatchedState(): Boolean {
        if (savedContext == null) {
            return false
        }
        savedContext = null
        savedState = null
        return true
    }
}
