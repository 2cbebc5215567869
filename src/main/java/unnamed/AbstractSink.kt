/*
 * Base type for suspending sinks; each subclass decides what emit does with a value.
 */
package unnamed

abstract class AbstractSink<T> {
    public abstract suspend fun emit(value: T)
}
