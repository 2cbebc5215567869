/*
 * Dispatcher base subclass whose dispatchThread always returns the thread given to its
 * constructor.
 */
package unnamed

class ThreadDispatcher(val thread: Thread) : ThreadDispatcherBase() {
    override fun dispatchThread(): Thread = thread
}
