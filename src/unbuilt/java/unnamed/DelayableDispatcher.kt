/*
 * Delayed resumes go by default to the shared DispatcherDefaults event loop, and subclasses supply
 * the thread.
 */
package unnamed

abstract class DelayableDispatcher : EventLoop() {
    open fun scheduleResumeAfterDelay(timeMillis: Long, entry: CoroutineDispatcher.HeapEntry) {
        DispatcherDefaults.eventLoop.scheduleDelayed(timeMillis, entry)
    }

    abstract val thread: Thread
}
