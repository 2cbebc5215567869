/*
 * Resumes a continuation with a result. For a DispatchedContinuation, it either hands the
 * continuation to its dispatcher, queues it on an active unconfined event loop, or resumes it
 * inline on the current thread after checking its job for cancellation, with the thread context
 * set up around the resume. Any other continuation is resumed at once.
 */
package unnamed

import com.google.android.material.internal.ManufacturerUtils
import kotlin.coroutines.Continuation
import kotlinx.coroutines.internal.ThreadContextKt

@JvmField
val UNDEFINED = SymbolMarker("UNDEFINED")

@JvmField
val REUSABLE_CLAIMED = SymbolMarker("REUSABLE_CLAIMED")

fun <T> resumeCancellableWith(
    continuation: Continuation<T>,
    result: Result<T>,
    onCancellation: ((Throwable) -> Unit)? = null
) {
    if (continuation is DispatchedContinuation<T>) {
        val state = ManufacturerUtils.w1(result, onCancellation)
        if (continuation.dispatcher.isDispatchNeeded(continuation.context)) {
            // The state and resumeMode are stored on the continuation before it goes to the
            // dispatcher, so they are in place when it runs.
            continuation.state = state
            continuation.resumeMode = 1
            continuation.dispatcher.dispatch(continuation.context, continuation)
        } else {
            // No dispatch needed: run on the current thread's event loop
            val eventLoop = LocalEventLoop.current()
            // If an unconfined loop is already running on this thread, the continuation is queued
            // there instead of resumed inline; that loop's drain step picks it up.
            if (eventLoop.isUnconfinedLoopActive()) {
                continuation.state = state
                continuation.resumeMode = 1
                eventLoop.dispatchUnconfined(continuation)
            } else {
                // The use count is raised here and lowered in the outer finally, so it stays
                // balanced even when resuming throws.
                eventLoop.incrementUseCount(true)
                try {
                    val job = continuation.context[CancellableJob.Key]
                    val cancelled: Boolean
                    // A job that exists but is no longer active means the coroutine was cancelled.
                    // The state's cancellation callback runs first if it has one, then the
                    // continuation fails with the job's cancellation exception instead of
                    // receiving the result.
                    if (job != null && !job.isActive) {
                        val cause = job.getCancellationException()
                        if (state is StateWithCancellation) {
                            state.onCancellation.invoke(cause)
                        }
                        continuation.resumeWith(Result.failure(cause))
                        cancelled = true
                    } else {
                        cancelled = false
                    }
                    if (!cancelled) {
                        val delegate = continuation.continuation
                        val countOrElement = continuation.countOrElement
                        val context = delegate.context
                        val oldValue = ThreadContextKt.b(context, countOrElement)
                        val undispatched = if (oldValue !== ThreadContextKt.a) {
                            ManufacturerUtils.z1(delegate, context, oldValue)
                        } else {
                            null
                        }
                        try {
                            continuation.continuation.resumeWith(result)
                        } finally {
                            // The context is restored when no undispatched holder was made, or
                            // when its clearThreadContext returns true; the finally ensures this
                            // runs even if resumeWith throws.
                            if (undispatched == null || undispatched.clearThreadContext()) {
                                ThreadContextKt.a(context, oldValue)
                            }
                        }
                    }
                    // Drain queued unconfined tasks
                    while (eventLoop.processUnconfinedEvent()) {
                    }
                } catch (e: Throwable) {
                    // Any throwable from the inline path, including one from the resume itself,
                    // goes to handleFatalException instead of propagating to the caller.
                    continuation.handleFatalException(e, null)
                } finally {
                    eventLoop.decrementUseCount(true)
                }
            }
        }
    } else {
        // Continuations that are not dispatched ones are resumed directly, and onCancellation is
        // not used for them.
        continuation.resumeWith(result)
    }
}
