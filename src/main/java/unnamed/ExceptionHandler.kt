/*
 * Declares a coroutine context element that receives an exception together with the context it
 * arose in, and its companion object is the key used to look it up.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import java.lang.reflect.InvocationTargetException

interface ExceptionHandler : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<ExceptionHandler> {
        @JvmField
        val flags: Int = 0
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun handleException(context: CoroutineContext, exception: Throwable)
}
