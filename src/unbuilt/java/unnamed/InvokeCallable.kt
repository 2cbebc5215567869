/*
 * Callable whose call returns whatever invoking the wrapped action returns.
 */
package unnamed

import java.util.concurrent.Callable

class InvokeCallable(val action: PropertyAccessor) : Callable<Any?> {

    override fun call(): Any? {
        return action.invoke()
    }
}
