/*
 * Empty marker interface whose type parameter R is covariant, appearing only in output positions.
 */
package unnamed

interface Function<out R>
