/*
 * Defines a single-method callback that receives one result of type T.
 */
package unnamed

interface ValueCallback2<T> {
    fun onResult(result: T)
}
