/*
 * Holds one marker object meaning no value has been decided yet.
 */
package unnamed

object ColorSentinels {
    @JvmField
    val NO_DECISION = x98("NO_DECISION")
}
