/*
 * Callback interface that receives one boolean result from an operation.
 */
package unnamed

interface BooleanCallback {
    fun onResult(result: Boolean)
}
