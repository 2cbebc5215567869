/*
 * Holds a context, an index starting at 0, and two arrays of values and clauses of equal length.
 */
package unnamed

class SelectBuilderState(val context: CoroutineContextBase, size: Int) {
    var index: Int = 0
    val values: Array<Any?> = arrayOfNulls<Any?>(size)
    val clauses: Array<SelectClause<Any?>?> = arrayOfNulls<SelectClause<Any?>>(size)
}
