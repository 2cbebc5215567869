/*
 * add casts each element to ScheduledTaskLoop.QueuedTask and links it to this heap before storing
 * it. The array starts with 4 slots and doubles when full, so it grows 4, 8, 16. removeAt moves
 * the last element into the freed slot and sifts it up or down, and swap keeps every element's
 * recorded position in step. Only poll is synchronized.
 */
package unnamed

/**
 * 以数组实现的最小堆，元素自行记录所在下标
 */
@Suppress("UNCHECKED_CAST")
open class IndexedHeap<T>
        where T : ItemHolder,
              T : Comparable<T> {
    @JvmField
    var items: Array<T?>? = null

    @Volatile
    private var size = 0

    fun add(e: T) {

        (e as ScheduledTaskLoop.QueuedTask).setItem(this)
        var a = items
        if (a == null) {
            a = arrayOfNulls<ItemHolder>(4) as Array<T?>
            items = a
        } else if (size >= a.size) {
            a = a.copyOf(size * 2)
            items = a
        }
        a[size++] = e
        e.heapIndex = size - 1
        siftUp(size - 1)
    }

    fun peek(): T? {
        // Returns slot 0 without removing it; null when the heap is empty or no array was made
        // yet.
        return items?.get(0)
    }

    fun isEmpty(): Boolean {
        return size == 0
    }

    fun removeAt(i: Int): T {
        val a = items!!
        --size
        if (i < size) {
            swap(i, size)
            val p = (i - 1) / 2
            // If the moved element is smaller than its parent it sifts up; otherwise it sinks,
            // swapping with the smaller child each step.
            if (i > 0 && a[i]!!.compareTo(a[p]!!) < 0) {
                swap(i, p)
                siftUp(p)
            } else {
                var k = i
                while (true) {
                    var l: Int
                    l = 2 * k + 1
                    if (l >= size) break
                    val r = l + 1
                    if (r < size && a[r]!!.compareTo(a[l]!!) < 0) l = r
                    if (a[k]!!.compareTo(a[l]!!) <= 0) break
                    swap(k, l)
                    k = l
                }
            }
        }
        // After the swap the removed element sits in the old last slot, where it is unlinked and
        // given position -1.
        val result = a[size]!!
        result.setItem(null)
        result.setPosition(-1)
        a[size] = null
        return result
    }

    @Synchronized
    fun poll(): T? {
        return if (size > 0) removeAt(0) else null
    }

    fun siftUp(k: Int) {
        var k = k
        while (k > 0) {
            val a = items!!
            val p = (k - 1) / 2
            // Equal elements stop the climb, so ties are not swapped.
            if (a[p]!!.compareTo(a[k]!!) <= 0) break
            swap(k, p)
            k = p
        }
    }

    fun swap(i: Int, j: Int) {
        val a = items!!
        val ai = a[i]
        val aj = a[j]
        a[i] = aj
        a[j] = ai
        ai!!.setPosition(j)
        aj!!.setPosition(i)
    }
}
