/*
 * Marks a Function type that also exposes an integer arity property.
 */
package unnamed

interface ArityFunction<out R> : Function<R> {
    public val arity: Int
}
