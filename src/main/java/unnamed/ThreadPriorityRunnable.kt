/*
 * Raises the priority of whichever thread runs it to the maximum priority.
 */
package unnamed

open class ThreadPriorityRunnable : Runnable {

    override fun run() {
        Thread.currentThread().priority = Thread.MAX_PRIORITY
    }
}
