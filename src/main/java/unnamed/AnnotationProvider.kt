/*
 * Exposes a read-only list of Java annotation instances to whatever needs them.
 */
package unnamed

import java.lang.annotation.Annotation

interface AnnotationProvider {
    val annotations: List<Annotation>
}
