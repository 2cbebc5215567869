package unnamed

/**
 * A function that takes nine parameters of types [P1], [P2], [P3], [P4], [P5], [P6], [P7], [P8], [P9] and returns a result of type [R].
 */
public interface NineParamFunction<in P1, in P2, in P3, in P4, in P5, in P6, in P7, in P8, in P9, out R> : Function<R>
