/*
 * Contract for items that expose an integer index and can be reset.
 */
package unnamed

interface IndexedItem {
    val index: Int

    fun reset()
}
