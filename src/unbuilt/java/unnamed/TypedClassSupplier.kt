package unnamed

/**
 * Adds access to a target Class on top of ClassContainer.
 */
interface TypedClassSupplier : ClassContainer {
    fun getTargetClass(): Class<*>
}
