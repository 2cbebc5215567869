package unnamed

/**
 * Function type that takes seven parameters and returns a result of type R.
 */
interface Function7<P1, P2, P3, P4, P5, P6, P7, R> : Function<R>
