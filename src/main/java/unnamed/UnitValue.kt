/*
 * A singleton whose string form is "kotlin.Unit", the same as Kotlin's Unit.
 */
package unnamed

object UnitValue{
    override fun toString() = "kotlin.Unit"
}
