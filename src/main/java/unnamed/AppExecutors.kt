/*
 * Holds one shared background pool, sized at twice the available processor count.
 */
package unnamed

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object AppExecutors {
    @JvmField
    var backgroundExecutor: ExecutorService = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2)
}
