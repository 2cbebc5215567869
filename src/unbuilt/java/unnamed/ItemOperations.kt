/*
 * Operations on Color2 items: read an item's size, find an element's index, and apply an Int value
 * to an item.
 */
package unnamed

interface ItemOperations {
    fun getSize(item: Color2): Int
    fun indexOf(element: Color2): Int
    fun applyValue(item: Color2, value: Int)
}
