/*
 * Cancellation handler that passes the cause on to handler. invoke casts its argument to
 * Throwable?, so other types throw, and it returns UnitValue. toString gives
 * InvokeOnCancel[handler class@hex address].
 */
package unnamed

class CancelInvoker(

    val handler: SingleArgFunction<Throwable?, UnitValue>

) : CancellationHandler() {

    override fun onCancellation(cause: Throwable?) {
        handler.invoke(cause)
    }

    override fun invoke(p1: Any?): Any {
        onCancellation(p1 as Throwable?)
        return UnitValue
    }

    override fun toString(): String = StringUtils.newBuilder("InvokeOnCancel[")
        .append(DebugStrings.classSimpleName(handler))
        .append('@')
        .append(DebugStrings.hexAddress(this))
        .append(']')
        .toString()
}
