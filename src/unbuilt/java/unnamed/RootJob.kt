/*
 * Job state that is always active and serves as its own root.
 */
package unnamed

class RootJob : LinkedListHead(), JobState {

    override fun toString(): String = super.toString()

    override fun isActive(): Boolean = true

    override fun getRootJob(): RootJob = this
}
