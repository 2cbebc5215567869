/*
 * Wraps a RootJob, returns it unchanged from getDelegate and always reports itself inactive.
 */
package unnamed

class DelegatingHolder(@JvmField val delegate: RootJob) : JobHolder {
    override val isActive: Boolean
        get() = false

    override fun getDelegate(): RootJob {
        return delegate
    }

    override fun toString(): String {
        return super.toString()
    }
}
