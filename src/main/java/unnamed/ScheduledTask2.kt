/*
 * Base for tasks mapping an optional persistent value to a result; toString shows the class name
 * and identity hash.
 */
package unnamed

abstract class ScheduledTask2 {

    abstract fun execute(persistent :Any?):Any?

    override fun toString(): String = "${javaClass.simpleName}@${Integer.toHexString(System.identityHashCode(this))}"
}
