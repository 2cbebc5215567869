/*
 * Abstract base whose subclasses supply a Long identifier through getId.
 */
package unnamed

abstract class IdSource {
    abstract fun getId(): Long
}
