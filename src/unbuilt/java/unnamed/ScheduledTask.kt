/*
 * Abstract Runnable holding a nanoTime value and an IndexedItem context. The no-arg constructor
 * uses 0 and TaskDefaults.EMPTY_CONTEXT.
 */
package unnamed

abstract class ScheduledTask(var nanoTime: Long, var taskContext: IndexedItem) : Runnable {
    constructor() : this(0L, TaskDefaults.EMPTY_CONTEXT)
}
