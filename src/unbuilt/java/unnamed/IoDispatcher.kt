/*
 * Sends every block to the shared default scheduler as blocking work, ignoring the given context.
 */
package unnamed

object IoDispatcher : TaskDispatcher() {
    override fun dispatch(context: ExecutionContext, block: Runnable) {
        DefaultSchedulers.defaultScheduler.scheduler.dispatchTask(block, TaskContexts.blocking, false)
    }
}
