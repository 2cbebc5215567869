/*
 * Declares an open, empty subclass of q68 that other classes can extend.
 */
package unnamed

open class PlaceholderBase : q68()
