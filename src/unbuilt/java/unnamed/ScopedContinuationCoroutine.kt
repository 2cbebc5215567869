/*
 * Coroutine base that resumes one wrapped continuation when its result arrives. onResultReady
 * resumes the continuation directly with ManufacturerUtils.P0 of the state. afterResume first
 * passes the continuation through ManufacturerUtils.l0 and then resumes it cancellably.
 */
package unnamed

import com.google.android.material.internal.ManufacturerUtils

open class ScopedContinuationCoroutine<T>(
    context: CoroutineContext,
    private val continuation: Continuation<T>
) : CoroutineBase<T>(context, true, true), CoroutineStackFrame {

    final override val callerFrame: CoroutineStackFrame? get() = continuation as? CoroutineStackFrame
    final override val isScopedCoroutine: Boolean get() = true

    override fun onResultReady(state: Any?) {
        continuation.resumeWith(ManufacturerUtils.P0(state, continuation))
    }

    override fun afterResume(state: Any?) {
        ManufacturerUtils.l0(continuation).resumeCancellableWith(ManufacturerUtils.P0(state, continuation))
    }
}
