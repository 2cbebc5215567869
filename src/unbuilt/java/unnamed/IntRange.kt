/*
 * Inclusive Int range with step 1. It is empty when first exceeds last, and all empty ranges are
 * equal with hash -1.
 */
package unnamed

class IntRange(start: Int, end: Int) : IntProgression(start, end, 1){
    override fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean =
        other is IntRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * first + last

    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Int. */
        val EMPTY: IntRange = IntRange(1, 0)
    }
}
