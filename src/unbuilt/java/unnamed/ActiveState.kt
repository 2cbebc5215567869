/*
 * Defines a singleton JobState whose string form is the fixed text "Active".
 */
package unnamed

object Active : JobState {
    override fun toString(): String = "Active"
}
