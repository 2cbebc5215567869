/*
 * Declares getters and setters for an IndexedHeap item and an Int position.
 */
package unnamed

interface ItemHolder {
    fun getItem():IndexedHeap<*>
    fun setItem(item: IndexedHeap<*>)
    fun getPosition(): Int;
    fun setPosition(position: Int);
}
