/*
 * A queue that delegates every operation to the RingQueueCore held in _cur, starting with capacity
 * 8. Each operation reads the current core and calls it. If the core signals that it cannot serve
 * the call, the queue moves _cur to cur.next() with compareAndSet and retries. Threads that lose
 * the swap simply reread the newer core. size reports only the current core.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

public open class LockFreeQueue<E>(singleConsumer: Boolean) {

    @Suppress("LeakingThis")
    @Volatile
    private var _cur: Any = RingQueueCore<E>(RING_QUEUE_CORE_DEFAULT_CAPACITY, singleConsumer)

    public fun addLast(element: E): Boolean {
        while (true) { // CAS loop
            val cur = _cur as RingQueueCore<E>
            // 0: added, 2: closed, 1: move on to the next core and retry
            @Suppress("UNCHECKED_CAST")
            when (cur.addLast(element)) {
                0 -> return true
                2 -> return false
                // A failed compareAndSet is ignored: it means _cur no longer equals cur, so the
                // next loop reads the newer core.
                1 -> curUpdater.compareAndSet(this, cur, cur.next())
            }
        }
    }

    public fun close() {
        while (true) { // CAS loop
            val cur = _cur as RingQueueCore<E>
            if (cur.close()) return
            // close returns only once some core's close() reports true; otherwise it advances and
            // tries the next core.
            curUpdater.compareAndSet(this, cur, cur.next())
        }
    }

    @Suppress("UNCHECKED_CAST")
    public val size: Int get() = (_cur as RingQueueCore<E>).size

    public fun removeFirstOrNull(): E? {
        while (true) { // CAS loop
            val cur = _cur as RingQueueCore<E>
            val result = cur.removeFirstOrNull()
            @Suppress("UNCHECKED_CAST")
            if (result !== RingQueueCore.REMOVE_FROZEN) return result as E
            curUpdater.compareAndSet(this, cur, cur.next())
        }
    }

    companion object {
        /**
         * The updater performs CAS on the volatile _cur field by its name, so the field name must
         * stay "_cur".
         */
        val curUpdater: AtomicReferenceFieldUpdater<LockFreeQueue<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater<LockFreeQueue<*>, Any>(
                LockFreeQueue::class.java,
                Any::class.java,
                "_cur"
            )
    }
}

private const val RING_QUEUE_CORE_DEFAULT_CAPACITY: Int = 8
