/*
 * Declares a function type with five parameters and result type R, adding no members.
 */
package unnamed

interface FiveArgFunction<P1, P2, P3, P4, P5, R> : Function<R>
