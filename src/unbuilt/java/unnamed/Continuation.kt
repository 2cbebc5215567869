/*
 * Receives a result through resumeWith and exposes the context it runs in.
 */
package unnamed

interface Continuation<in T> {
    val context: CoroutineContextBase

    fun resumeWith(result: Any?)
}
