/*
 * A job whose handlesChildCancellation reports whether any ancestor handles child cancellation.
 * Its constructor attaches the parent, then walks up the parent jobs starting with the direct one
 * and stops at the first that handles child cancellation, or at the top. Without a parent job the
 * flag is false.
 */
package unnamed

open class SupervisorAwareJob(
    parent: CancellableJob?
) : JobBase(true), CompletableJobHandle {
    @JvmField
    val hasSupervisorParent: Boolean

    init {
        initParentJob(parent)

        val parent = (parentHandle() as? ChildJobHandler)?.parentJob()

        if (parent == null) {
            hasSupervisorParent = false
        } else {
            var superParent: JobBase? = parent
            var hasSupervisorParent = false

            // walk up the parent chain until one of the ancestors handles child cancellation
            while (true) {
                // Non-null on the first pass because the parent was checked above, and later
                // passes break before reaching null.
                if (superParent!!.handlesChildCancellation()) {
                    hasSupervisorParent = true
                    break
                }

                superParent = (superParent.parentHandle() as? ChildJobHandler)?.parentJob()

                if (superParent == null) {
                    break
                }
            }

            this.hasSupervisorParent = hasSupervisorParent
        }
    }

    override fun handlesChildCancellation(): Boolean {
        return hasSupervisorParent
    }
}
