/*
 * A CoroutineJob that can also return a java.util.concurrent CancellationException on request.
 */
package unnamed

import java.util.concurrent.CancellationException

interface CancellableJob : CoroutineJob {
    fun getCancellationException(): CancellationException
}
