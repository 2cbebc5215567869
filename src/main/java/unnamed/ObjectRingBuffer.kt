/*
 * Raw ring-buffer state: a 16-slot nullable array plus head and tail indices.
 */
package unnamed

open class ObjectRingBuffer<T : Any?> {
    var elements: Array<Any?> = arrayOfNulls<Any>(16)
    var head = 0
    var tail = 0
}
