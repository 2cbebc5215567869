package unnamed

/**
 * An interface that provides a standardized getter for an instance of type `T`.
 *
 * @param <T> The type of item held by this {@link ValueHolder}.
 */
interface ValueHolder<T> {
    fun getValue(): T
}
