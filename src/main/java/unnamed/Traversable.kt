package unnamed

/**
 * Because iterator is an operator, instances can be used directly in for loops.
 */
public interface Traversable<out T> {
    /**
     * Returns an iterator over the elements of this object.
     */
    public operator fun iterator(): Iterator<T>
}
