/*
 * A bounded ring-buffer queue whose head index, tail index, frozen flag and closed flag all live
 * in one Long that changes only through compare-and-set. addLast claims a tail position by CAS and
 * then writes the element into the slot. removeFirst advances head by CAS and then clears the
 * slot. Freezing stops adds and removes on this core. grow then copies the live range into a core
 * of twice the capacity, putting a Marker in any claimed slot that has not been written yet, and
 * links the new core through _next.
 */
package unnamed

import java.util.concurrent.atomic.AtomicLongFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal class RingQueueCore<E : Any>(private val capacity: Int, private val singleConsumer: Boolean) {

    /**
     * With capacity 8 the mask is 7, so index 13 maps to slot 13 and 7 = 5.
     */
    private val mask = capacity - 1
    @Volatile private var _next: Any? = null    // larger core created by grow()
    @Volatile private var _state = 0L   // head at bits 0-29, tail at 30-59, frozen at 60, closed at 61

    private var array = AtomicReferenceArray<Any?>(capacity)

    init {
        // Capacity must be a power of two, with capacity - 1 at most 2^30 - 1. For example, 12
        // fails the second check because 12 and 11 = 8.
        check(mask <= MAX_CAPACITY_MASK)
        check(capacity and mask == 0)
    }

    fun addLast(o: E): Int {
        while (true) {
            val state = _state
            // A frozen or closed core refuses adds; when both bits are set, closed is reported.
            if (state and SAVE_MASK != 0L) return if (state and CLOSED_MASK != 0L) ADD_CLOSED else ADD_FROZEN
            val head = state.head
            val tail = state.tail

            val currentMask = mask
            // This keeps slots free between tail and head. With capacity 8, head 3 and tail 1, (1
            // + 2) and 7 = 3 equals head, so the queue reports itself full.
            if ((tail + 2) and currentMask == head and currentMask) return ADD_FROZEN

            // With several consumers, a non-null slot at tail means a consumer has advanced head
            // past it but has not cleared it yet. In a core of 1024 or more slots that is at most
            // half full, the add retries instead of refusing.
            if (singleConsumer.not() && array[tail and currentMask] != null) {
                if (capacity >= MIN_CAPACITY_FOR_GROWTH && (tail - head) and MAX_CAPACITY_MASK <= (capacity shr 1)) {
                    continue
                }
                return ADD_FROZEN
            }

            // Indices wrap at 2^30 rather than at capacity, so tail - head masked with
            // MAX_CAPACITY_MASK stays the size across wrap-around.
            val newTail = (tail + 1) and MAX_CAPACITY_MASK
            if (stateUpdater.compareAndSet(this, state, state.updateTail(newTail))) {
                // The slot is written only after the CAS publishes the new tail, so a reader can
                // find a claimed slot still null or, after growth, still holding a Marker.
                array[tail and currentMask] = o
                // if frozen, we always have to propagate it to the next one
                var c = this
                // If a grow froze this core between the CAS and the write, the copy may hold a
                // Marker for this index. Each later core in the chain gets the element in place of
                // its Marker, and the loop stops at the first core that has none.
                while (c._state and FROZEN_MASK != 0L) {
                    c = c.grow()
                    val cArray = c.array.get(c.mask and tail)
                    if (cArray is Marker && cArray.index == tail) {
                        c.array.set(c.mask and tail, o)
                    } else break
                }

                return ADD_SUCCESS
            }
        }
    }

    fun close(): Boolean {
        while (true) {
            val state = _state
            // Closing twice returns true. A frozen core returns false, so the caller knows to move
            // on to the next core.
            if (state and CLOSED_MASK != 0L) return true
            if (state and SAVE_MASK != 0L) return false
            if (stateUpdater.compareAndSet(this, state, state.closed())) return true
        }
    }

    fun size(): Int {
        val state = _state
        // Masking handles wrap-around: head 2^30 - 2 and tail 1 give a size of 3.
        return ((state.tail) - (state.head)) and MAX_CAPACITY_MASK
    }

    fun isEmpty(): Boolean {
        val state = _state
        val head = state.head
        val tail = state.tail
        return head == tail
    }

    private fun grow(): RingQueueCore<E> {
        // freeze current instance to avoid new items
        var state: Long
        while (true) {
            state = _state
            // The state read when the frozen bit is set is the snapshot whose head-to-tail range
            // is copied below.
            if (state and FROZEN_MASK != 0L) break
            if (stateUpdater.compareAndSet(this, state, state.frozen())) break
        }
        while (true) {
            val next = _next
            if (next != null) return next as RingQueueCore<E>
            // Only one new core wins the CAS on _next. Threads whose CAS fails loop again and
            // return the winner.
            nextUpdater.compareAndSet(this, null, RingQueueCore<E>(capacity * 2, singleConsumer).also {
                var index = state.head
                val tail = state.tail
                while (index and mask != tail and mask) {
                    // A claimed but unwritten slot becomes Marker(index), which addLast later
                    // replaces with the element.
                    val value = array[index and mask] ?: Marker(index)
                    it.array[index and it.mask] = value
                    index++
                }

                // The copy keeps the same head, tail and closed bit without the frozen bit. The
                // unmasked indices stay valid because the larger mask maps them into the bigger
                // array.
                it._state = state and FROZEN_MASK.inv()
            })
        }
    }

    fun removeFirst(): Any? {
        var index = 0
        var current = this
        val multiConsumer = singleConsumer.not()
        var array: Any? = null
        while (true) {
            val state = current._state

            // A frozen core returns REMOVE_FROZEN so the caller switches to the next core.
            if (state and FROZEN_MASK != 0L) return REMOVE_FROZEN
            val head = state.head
            val tail = state.tail
            if (head and current.mask == tail and current.mask) return null

            array = current.array[head and current.mask]
            if (array == null) {
                // A null at head means a producer has claimed the slot but not written it. A
                // single consumer returns null instead of waiting.
                if (singleConsumer) return null // weakly-consistent
                continue
            }
            if (array is Marker) return null    // weakly-consistent

            index = (head + 1) and MAX_CAPACITY_MASK
            val newState = state.updateHead(index)
            if (stateUpdater.compareAndSet(current, state, newState)) {
                // The slot is cleared only after head moves, so addLast's non-null check treats it
                // as taken until this consumer is done.
                current.array[head and current.mask] = null
                return array
            }
            // multiple consumers -- repeat on CAS fail
            if (multiConsumer) continue
            // A single consumer whose CAS failed keeps the element it already read and moves to
            // the loop below. That loop retries the head update, following grow into the next core
            // while the current one is frozen.
            break
        }

        while (true) {
            val state = current._state
            val head = state.head

            if (state and FROZEN_MASK != 0L) {
                current = current.grow()
                continue
            }
            val newState = state.updateHead(index)
            if (stateUpdater.compareAndSet(current, state, newState)) {
                current.array[head and current.mask] = null
                return array as E
            }
        }
    }

    /**
     * Stands in for a slot that was copied while its producer had claimed it but not yet written
     * it. It records the unmasked index so addLast can recognise its own slot.
     */
    private class Marker(@JvmField val index: Int)

    companion object {
        const val ADD_SUCCESS = 0
        // also returned when the queue is full
        const val ADD_FROZEN  = 1
        const val ADD_CLOSED  = 2

        private const val FROZEN_SHIFT = 60
        private const val FROZEN_MASK = 1L shl FROZEN_SHIFT
        private const val CLOSED_SHIFT = 61
        private const val CLOSED_MASK = 1L shl CLOSED_SHIFT
        private const val SAVE_MASK = FROZEN_MASK or CLOSED_MASK

        /**
         * Head and tail take 30 bits each, so both count modulo 2^30.
         */
        private const val MAX_CAPACITY_MASK = (1 shl 30) - 1
        private const val HEAD_SHIFT = 0
        private const val HEAD_MASK = MAX_CAPACITY_MASK.toLong() shl HEAD_SHIFT
        private const val TAIL_SHIFT = 30
        private const val TAIL_MASK = MAX_CAPACITY_MASK.toLong() shl TAIL_SHIFT

        private val Long.head get() = ((this and HEAD_MASK) shr HEAD_SHIFT).toInt()
        private val Long.tail get() = ((this and TAIL_MASK) shr TAIL_SHIFT).toInt()

        private fun Long.updateHead(head: Int) = ((this) and HEAD_MASK.inv()) or (head.toLong() shl HEAD_SHIFT)
        private fun Long.updateTail(tail: Int) = ((this) and TAIL_MASK.inv()) or (tail.toLong() shl TAIL_SHIFT)
        private fun Long.closed() = (this) or CLOSED_MASK
        private fun Long.frozen() = (this) or FROZEN_MASK

        val REMOVE_FROZEN = Symbol("REMOVE_FROZEN")

        private const val MIN_CAPACITY_FOR_GROWTH = 1024
        private val nextUpdater = AtomicReferenceFieldUpdater.newUpdater(RingQueueCore::class.java , Any::class.java, "_next")
        private val stateUpdater = AtomicLongFieldUpdater.newUpdater(RingQueueCore::class.java, "_state")
    }
}
