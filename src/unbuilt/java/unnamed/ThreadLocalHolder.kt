/*
 * Gives each thread one EventLoop, creating a ThreadDispatcher for the calling thread on first
 * request.
 */
package unnamed

object ThreadLocalHolder {
    private val threadStore = ThreadLocal<EventLoop>()

    fun current(): EventLoop {
        return threadStore.get() ?: ThreadDispatcher(Thread.currentThread()).also {
            threadStore.set(it)
        }
    }
}
