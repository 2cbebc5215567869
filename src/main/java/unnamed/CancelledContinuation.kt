/*
 * Carries a cancellation as a throwable result, making a CancellationException that names the
 * continuation when no cause is given.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class CancelledContinuation(
    continuation: Continuation<*>,
    cause: Throwable?,
    handled: Boolean
) :
    ThrowableResult(
        cause ?: CancellationException("Continuation $continuation was cancelled normally"),
        handled
    ) {
    companion object {
        /**
         * Looked up by field name, so renaming _resumed makes this lookup fail at runtime.
         */
        val resumedUpdater: AtomicIntegerFieldUpdater<CancelledContinuation> =
            AtomicIntegerFieldUpdater.newUpdater(
                CancelledContinuation::class.java,
                "_resumed"
            )
    }

    @Volatile
    private var _resumed = 0
}
