package unnamed

import java.io.Closeable
import kotlinx.coroutines.CoroutineDispatcher

/**
 * A [TaskDispatcher] that can be closed.
 */
abstract class ExecutorDispatcher: CoroutineDispatcher(), Closeable
