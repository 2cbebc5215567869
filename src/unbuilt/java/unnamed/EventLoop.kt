/*
 * The base for an event loop that tracks a use count and runs queued tasks one at a time. Tasks go
 * into a ring buffer inside an i98: its array a is indexed by head b and tail c, wrapping with a
 * size-minus-one mask. The mask requires a power-of-two length, which doubling keeps. Unconfined
 * uses count in units of 1 shl 32, so isActive holds once the count reaches that value.
 */
package unnamed

abstract class EventLoop : m78() {

    /**
     * Use count of this loop: every unconfined use adds 1 shl 32, any other use adds 1.
     */
    var activeCount: Long = 0

    var taskQueue: i98<v78<*>>? = null

    fun delta(unconfined: Boolean): Long = if (unconfined) 1L shl 32 else 1L

    val isActive: Boolean
        get() = activeCount >= delta(unconfined = true)

    fun enqueue(task: v78<*>) {
        var queue = taskQueue
        if (queue == null) {
            queue = i98<v78<*>>()
            taskQueue = queue
        }
        // Ring buffer append; the buffer doubles once the tail catches up with the head
        val elements = queue.a
        val tail = queue.c
        elements[tail] = task
        queue.c = (tail + 1) and (elements.size - 1)
        val head = queue.b
        // For example, with size 4 and head 2, slots 2 and 3 move to 0 and 1, and slots 0 and 1
        // move to 2 and 3. This leaves head 0 and tail 4 in an array of 8.
        if (queue.c == head) {
            val size = elements.size
            val grown = arrayOfNulls<Any>(size shl 1)
            elements.copyInto(grown, startIndex = head)
            val current = queue.a
            val currentHead = queue.b
            current.copyInto(grown, destinationOffset = current.size - currentHead, endIndex = currentHead)
            queue.a = grown
            queue.b = 0
            queue.c = size
        }
    }

    fun dequeueAndRun(): Boolean {
        val queue = taskQueue ?: return false
        val head = queue.b
        var task: v78<*>? = null
        if (head != queue.c) {
            val elements = queue.a
            val element = elements[head]
            elements[head] = null
            queue.b = (head + 1) and (elements.size - 1)
            task = element as v78<*>
        }
        if (task == null) return false
        task.run()
        return true
    }

    open fun shutdown() {

    }

    fun incrementUseCount(unconfined: Boolean = false) {
        activeCount += delta(unconfined)
        if (!unconfined) {
            closing = true
        }
    }

    var closing = false

    fun decrementUseCount(unconfined: Boolean = false) {
        activeCount -= delta(unconfined)
        // When the count drops to zero or below, shutdown runs only if closing was set by an
        // earlier call that was not unconfined.
        if (activeCount > 0) return
        // we are done unless we are shutting down
        if (closing) shutdown()
    }
}
