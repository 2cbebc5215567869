/*
 * Provides IntProgression and IntRange helpers: a re-step that keeps the progression's direction,
 * and an exclusive-end range builder.
 */
package unnamed

public fun IntProgression.step(step: Int): IntProgression {
    if (step <= 0) {
        throw IllegalArgumentException("Step must be positive, was: $step.")
    } else {
        var it: Int = this.step
        // The direction comes from the receiver's own step. For example, (10 downTo 1).step(3)
        // gives step -3, which yields 10, 7, 4, 1.
        if (it <= 0) it = -step else it = step
        return IntProgression.fromClosedRange(first, last, it)
    }
}

public fun untilRange(
    firstInt: Int,
    firstExclusive: Int
): IntRange {
    // For Int.MIN_VALUE, subtracting one would overflow to Int.MAX_VALUE, so an empty range is
    // returned instead. Otherwise untilRange(0, 3) gives 0..2.
    if (firstExclusive <= Int.MIN_VALUE) {
        return IntRange.EMPTY
    } else {
        return (firstInt)..(firstExclusive - 1)
    }
}
