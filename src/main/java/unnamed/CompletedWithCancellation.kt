/*
 * Pairs a result value with a callback that takes a Throwable cause.
 */
package unnamed

data class CompletedWithCancellation(
    val result: Any?,
    val onCancellation: (cause: Throwable) -> Unit
)
