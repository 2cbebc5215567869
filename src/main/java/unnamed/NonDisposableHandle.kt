/*
 * A singleton handle for which dispose does nothing and accepts rejects every exception.
 */
package unnamed

import kotlinx.coroutines.DisposableHandle

/**
 * A disposable handle that does nothing.
 */
object NonDisposableHandle : DisposableHandle, ExceptionFilter {
    override fun dispose() {}

    override fun accepts(exception: Throwable): Boolean {
        return false
    }

    override fun toString(): String = "NonDisposableHandle"
}
