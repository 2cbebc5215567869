/*
 * Two-argument function type with an invoke operator, used as CoroutineContext's fold operation.
 */
package unnamed

interface OperationFunction<P1, P2, R> : Function<R> {
    operator fun invoke(p1: P1, p2: P2): R
}
