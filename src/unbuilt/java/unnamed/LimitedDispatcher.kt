/*
 * Runs queued tasks on an underlying dispatcher with at most parallelism workers at once. Each
 * dispatch enqueues the block and starts a worker only while fewer than parallelism are running.
 */
package unnamed

import com.google.android.material.internal.ManufacturerUtils
import kotlin.coroutines.EmptyCoroutineContext

class LimitedDispatcher(
    val dispatcher: TaskDispatcher,
    val parallelism: Int
) : TaskDispatcher(), Runnable, DispatcherDelegate {
    val delegate: DispatcherDelegate = if (dispatcher is DispatcherDelegate) {
        dispatcher
    } else {
        MainDispatcherLoader.mainDispatcher
    }

    val queue = LockFreeQueue<Runnable>(
        false
    )

    @Volatile
    private var runningWorkers: Int = 0

    override fun dispatch(context: ExecutionContext, block: Runnable) {
        queue.addLast(block)

        // An unlocked read of the volatile count acts as a fast path; the locked check below
        // settles races.
        if (runningWorkers >= parallelism) {
            return
        }
        val shouldDispatch = synchronized(this) {
            if (runningWorkers >= parallelism) {
                return@synchronized false
            }

            runningWorkers++

            return@synchronized true
        }
        if (!shouldDispatch) {
            return
        }

        // The limiter dispatches itself, and each such run is one worker draining the shared
        // queue.
        dispatcher.dispatch(this, this)
    }

    override fun run() {
        var fetches = 0

        while (true) {
            while (true) {
                val runnable = queue.removeFirstOrNull() ?: break
                try {
                    runnable.run()
                } catch (t: Throwable) {
                    ManufacturerUtils.j0(EmptyCoroutineContext, t)
                }
                // After 16 tasks the worker hands the thread back if needed while keeping its
                // slot, since the redispatched run continues the same worker.
                if (++fetches >= 16 && dispatcher.isDispatchNeeded(this)) {
                    dispatcher.dispatch(this, this)
                    return
                }
            }

            // The queue is checked again under the lock because a dispatch that saw the limit
            // reached skipped starting a worker, so this worker must take its task.
            synchronized(this) {
                runningWorkers--
                if (queue.size == 0) {
                    return
                }

                runningWorkers++
                fetches = 0
            }
        }
    }
}
