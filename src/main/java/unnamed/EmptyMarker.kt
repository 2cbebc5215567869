/*
 * Declares no members beyond those inherited from AnnotationProvider.
 */
package unnamed

interface EmptyMarker : AnnotationProvider
