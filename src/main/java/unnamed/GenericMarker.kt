/*
 * Empty generic interface with type parameter T and no members.
 */
package unnamed

interface GenericMarker<T>
