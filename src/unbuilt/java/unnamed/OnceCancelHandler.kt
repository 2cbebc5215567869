/*
 * Runs the wrapped handler at most once, however many times either entry point is called and from
 * however many threads.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class OnceCancelHandler(val handler: (Throwable?) -> Unit) : m88() {

    @Volatile
    @Suppress("UNUSED")
    private var _invoked = 0

    override fun invokeCancel(e: Throwable?) {
        // The CAS from 0 to 1 lets only the first caller through; later calls return without
        // running the handler.
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            handler(e)
        }
    }

    override fun invoke(cause: Throwable?) = invokeCancel(cause)
    companion object {
        @JvmField
        val invokedUpdater: AtomicIntegerFieldUpdater<OnceCancelHandler> =
            AtomicIntegerFieldUpdater.newUpdater(
                OnceCancelHandler::class.java, "_invoked"
            )

    }
}
