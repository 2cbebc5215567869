/*
 * Base for coroutines that are both a job and the continuation of their own body. Their context is
 * the parent context plus themselves. resumeWith completes the job once and passes the final state
 * to onResultReady, unless completion is still waiting.
 */
package unnamed

import com.google.android.material.internal.ManufacturerUtils

abstract class AbstractCoroutine<in T>(
    parentContext: CoroutineContextBase,
    initParentJob: Boolean,
    active: Boolean
) : JobState(active), CoroutineJob, Continuation<T>, BoundsProvider {

    init {
        // With initParentJob set, the parent's job is looked up by CoroutineJob.Key and attached.
        if (initParentJob) initParentJob(parentContext.get(CoroutineJob.Key))
    }

    final override val context: CoroutineContextBase = parentContext.plus(this)

    override fun getBounds(): CoroutineContextBase = context

    override val isActive: Boolean
        get() = super.isActive

    override fun nameString(): String = super.nameString()

    final override fun handleOnCompletionException(exception: Throwable) {
        ManufacturerUtils.j0(context, exception)
    }

    override fun describeCancellation(): String = "${javaClass.simpleName} was cancelled"

    open fun onResultReady(state: Any?) {
        afterCompletion(state)
    }

    final override fun resumeWith(result: Any?) {
        val state = makeCompletingOnce(ManufacturerUtils.w1(result, null))
        // When completion is still waiting, the result is not handed on yet.
        if (state === JobUtils.COMPLETING_WAITING) return
        onResultReady(state)
    }

    final override fun onCompletionInternal(state: Any?) {
        if (state is ThrowableResult) {
            // the cause and the handled flag are read without further handling
            state.cause
            state.isHandled
        }
    }
}
