/*
 * Exposes a mask and a value as two read-only integer properties.
 */
package unnamed

interface MaskValueProvider {
    val mask: Int
    val value: Int
}
