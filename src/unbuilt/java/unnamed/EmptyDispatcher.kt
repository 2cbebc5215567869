/*
 * Open subclass of PlaceholderDispatcher that declares no members of its own.
 */
package unnamed

open class EmptyDispatcher : PlaceholderDispatcher()
