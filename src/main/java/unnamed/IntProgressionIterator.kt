package unnamed

/**
 * An [Iterator] over a sequence of [Int] values.
 */
class IntProgressionIterator(first: Int, last: Int, step: Int) : IntIterator() {

    private val finalElement: Int = last
    /**
     * The sequence is empty when first is already past last in the step's direction. Then next
     * starts at last and hasNext is false.
     */
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private val step: Int = step
    private var next: Int = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    /**
     * Returns the next value in the sequence without boxing.
     */
    override fun nextInt(): Int {
        val value = next
        // Iteration ends on an exact match with last. For example, 1, 7, step 3 yields 1, 4, 7.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
