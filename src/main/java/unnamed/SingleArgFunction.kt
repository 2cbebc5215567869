/*
 * Functional interface that takes one argument and returns a nullable result.
 */
package unnamed

fun interface SingleArgFunction<P1, R> : Function<R?> {
    operator fun invoke(p0: P1): R?
}
