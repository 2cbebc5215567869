/*
 * Holds a single shared marker object for a false condition.
 */
package unnamed

object ConditionSentinels {
    @JvmField
    val conditionFalse: Any = Symbol("CONDITION_FALSE")
}
