/*
 * Extends u38 with the same type parameter T and adds no members.
 */
package unnamed

interface ValueCallback3<T> : u38<T>
