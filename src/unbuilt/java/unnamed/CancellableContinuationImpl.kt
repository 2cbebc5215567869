/*
 * Decides, once, whether a result arrived before the caller suspended. getResult and onResultReady
 * race on _decision by compare-and-set, and the first to leave UNDECIDED wins. If the result wins,
 * getResult returns it, or throws the cause of a ThrowableResult. If suspension wins, getResult
 * returns COROUTINE_SUSPENDED and the later result is dispatched to the wrapped continuation.
 */
package unnamed

import com.google.android.material.internal.ManufacturerUtils
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.intrinsics.CoroutineSingletons

class CancellableContinuationImpl<T>(
    context: CoroutineContextBase,
    continuation: Continuation<T>
) : DispatchedTask<T>(context, continuation) {

    @Volatile
    private var _decision = UNDECIDED


    override fun afterCompletion(result: Any?) {
        onResultReady(result)
    }

    override fun onResultReady(state: Any?) {
        var resumedFirst = false
        // The loop retries only when the compare-and-set loses to a concurrent change. A second
        // resume after RESUMED fails the check with "Already resumed".
        while (true) {
            val decision = _decision
            if (decision != UNDECIDED) {
                check(decision == SUSPENDED) { "Already resumed" }
                break
            }
            if (DECISION_UPDATER.compareAndSet(this, UNDECIDED, RESUMED)) {
                resumedFirst = true
                break
            }
        }
        // resumed before getResult suspended, so getResult hands out the state
        if (resumedFirst) return
        ManufacturerUtils.l0(continuation).resumeCancellableWith(ManufacturerUtils.P0(state, continuation))
    }

    fun getResult(): Any? {
        var suspendedFirst = false
        while (true) {
            val decision = _decision
            // Calling getResult after it has already suspended fails with "Already suspended".
            if (decision != UNDECIDED) {
                check(decision == RESUMED) { "Already suspended" }
                break
            }
            if (DECISION_UPDATER.compareAndSet(this, UNDECIDED, SUSPENDED)) {
                suspendedFirst = true
                break
            }
        }
        if (suspendedFirst) return CoroutineSingletons.COROUTINE_SUSPENDED
        val state = JobUtils.unboxState(currentState())
        if (state is ThrowableResult) throw state.cause
        return state
    }

    companion object {
        /**
         * The updater finds the field by the name _decision, so renaming it fails at runtime; the
         * field must stay a volatile Int.
         */
        @JvmField
        val DECISION_UPDATER = AtomicIntegerFieldUpdater.newUpdater(
            CancellableContinuationImpl::class.java, "_decision"
        )
        private const val UNDECIDED = 0
        private const val SUSPENDED = 1
        private const val RESUMED = 2
    }
}
