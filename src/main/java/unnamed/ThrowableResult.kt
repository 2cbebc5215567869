/*
 * Wraps a cause with a handled flag held as a volatile Int named _handled, so that handledUpdater
 * can change it atomically; isHandled is true for any nonzero value.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class ThrowableResult(
    cause: Throwable,
    handled: Boolean = false
) {
    val cause = cause

    @Volatile
    private var _handled: Int = if (handled) 1 else 0

    val isHandled: Boolean get() = _handled != 0

    override fun toString(): String = javaClass.simpleName + "[$cause]"

    companion object {
        @JvmField
        val handledUpdater: AtomicIntegerFieldUpdater<ThrowableResult> =
            AtomicIntegerFieldUpdater.newUpdater(ThrowableResult::class.java, "_handled")
    }
}
