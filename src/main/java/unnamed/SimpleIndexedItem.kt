/*
 * Item with a fixed index whose reset does nothing.
 */
package unnamed

class SimpleIndexedItem(override val index: Int) : IndexedItem {

    override fun reset() = Unit
}
