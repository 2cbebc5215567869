/*
 * Abstract factory for Color2 items: create an empty one or copy an existing one.
 */
package unnamed

abstract class ItemFactory<out C : Color2> {
    abstract fun createEmpty(): C
    abstract fun copyFrom(source: @UnsafeVariance C): C
}
