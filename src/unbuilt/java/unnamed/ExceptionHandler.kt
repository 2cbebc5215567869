package unnamed

import java.lang.reflect.InvocationTargetException

/**
 * Context element that receives exceptions raised while running in an execution context; it is
 * looked up under Key.
 */
interface ExceptionHandler : ExecutionContext.Element {
    companion object Key : ExecutionContext.Key<ExceptionHandler> {
        @JvmField
        val flags: Int = 0
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun handleException(context: ExecutionContext, exception: Throwable)
}
