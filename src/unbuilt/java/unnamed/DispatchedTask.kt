/*
 * Defines a coroutine task that resumes its continuation when run on a dispatcher. run() takes the
 * stored state once and sorts it into success or exception. In cancellable modes, it fails with
 * the job's cancellation when the job is no longer active. Thread context is entered from the
 * continuation's context before resuming and handled again afterwards. taskContext.reset() always
 * runs at the end. Any throwable from the resume or the reset is wrapped in
 * CoroutinesInternalError and passed with the delegate's context to ManufacturerUtils.j0.
 */
package unnamed

import com.google.android.material.internal.ManufacturerUtils
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutinesInternalError
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.ThreadContextKt

public abstract class DispatchedTask<in T>(
        @JvmField
        public var mode: Int
) : ScheduledTask() {
    public abstract val delegate: Continuation<T>

    /**
     * This is called exactly once per run(), before the result is sorted.
     */
    public abstract fun takeState(): Any?

    public open fun cancelCompletedResult(takenState: Any?, cause: Throwable): Unit {}

    @Suppress("UNCHECKED_CAST")
    public open fun <T> getSuccessfulResult(state: Any?): T = state as T

    public open fun getExceptionalResult(state: Any?): Throwable? =
            (state as? CompletedExceptionally)?.cause

    public fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception == null && finallyException == null) return
        if (exception != null && finallyException != null) {
            // When both the resume and the reset threw, both throwables go to ManufacturerUtils.b
            // before one is chosen as the cause.
            ManufacturerUtils.b(exception, finallyException)
        }
        // The resume failure takes precedence. The reset failure becomes the cause only when the
        // resume succeeded.
        val cause = exception ?: finallyException
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for " + this +
                ". Please read KDoc to 'handleFatalException' method and report this incident to maintainers", cause!!)
        ManufacturerUtils.j0(delegate.context, reason)
    }

    final override public fun run() {
        val taskContext = this.taskContext
        try {
            // The delegate must be a DispatchedContinuation. A failed cast lands in the outer
            // catch and is reported as a fatal exception.
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val countOrElement = delegate.countOrElement
            val context = continuation.context
            val oldState = ThreadContextKt.b(context, countOrElement)
            val undispatchedCompletion = if (oldState !== ThreadContextKt.a) {
                ManufacturerUtils.z1(continuation, context, oldState)
            } else null
            try {
                val jobContext = continuation.context
                val state = takeState()
                val exception = getExceptionalResult(state)
                // A job is looked up only when no exception is stored and the mode is cancellable.
                // An exceptional state is delivered as is, even for a cancelled job.
                val job = if (exception == null && isCancellableMode(mode)) jobContext[Job] else null
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    // Before the continuation is resumed with the job's CancellationException, the
                    // taken state is passed to cancelCompletedResult.
                    cancelCompletedResult(state, cause)
                    continuation.resumeWith(Result.failure(cause))
                } else {
                    if (exception != null) {
                        continuation.resumeWith(Result.failure(exception))
                    } else {
                        continuation.resumeWith(Result.success(getSuccessfulResult(state)))
                    }
                }
            } finally {
                // The call with the saved oldState runs when there is no undispatched completion,
                // or when that completion's clearUndispatchedState() returns true.
                if (undispatchedCompletion == null || undispatchedCompletion.clearUndispatchedState()) {
                    ThreadContextKt.a(context, oldState)
                }
            }
        } catch (e: Throwable) {
            val result = try {
                // Even after a failure, the task context is reset. A throw from the reset is kept
                // as the second cause rather than lost.
                taskContext.reset()
                Result.success(Unit)
            } catch (e1: Throwable) {
                Result.failure(e1)
            }
            handleFatalException(e, result.exceptionOrNull())
            return
        }
        val result = try {
            taskContext.reset()
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // On the normal path, only a reset failure can reach handleFatalException, which returns
        // at once when both causes are null.
        handleFatalException(null, result.exceptionOrNull())
    }
}
