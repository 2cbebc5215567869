/*
 * Passes the current job state to the parent on completion, and accepts cancellation exceptions
 * or, while cancelling, exceptions the state handles.
 */
package unnamed

import java.util.concurrent.CancellationException

internal class ChildJobHandler(val parent: Listenable) : SchedulerBase(), ExceptionFilter {

    override fun accepts(e: Throwable): Boolean {
        val p = getJobState()
        return e is CancellationException || p.handlesException(e) && p.isCancelling()
    }

    override fun invoke(e: Throwable?) {
        onCompletion(e)
    }

    override fun onCompletion(e: Throwable?) {
        parent.setEventListener(getJobState())
    }
}
