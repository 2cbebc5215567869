/*
 * Wraps a lambda so both entry points pass their Throwable to it.
 */
package unnamed

class CancelHandler(val handler: (Throwable?) -> Unit) : o88() {
    override fun invokeCancel(e: Throwable?) = handler(e)
    override fun invoke(cause: Throwable?) = handler(cause)
}
