package unnamed

import java.io.Closeable

/**
 * A [TaskDispatcher] that can be closed.
 */
abstract class ExecutorDispatcher: TaskDispatcher(), Closeable
