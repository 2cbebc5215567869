// Stand-in for Anko's doAsync (anko-commons, JCenter only, not served): runs the task on a background thread.
package org.jetbrains.anko

import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val backgroundExecutor: ExecutorService =
    Executors.newCachedThreadPool { runnable -> Thread(runnable, "doAsync").apply { isDaemon = true } }

fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = null,
    task: AnkoAsyncContext<T>.() -> Unit
): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit<Unit> {
        try {
            context.task()
        } catch (e: Exception) {
            // Without a handler the failure is printed, as Anko's default crash logger does.
            if (exceptionHandler != null) exceptionHandler(e) else e.printStackTrace()
        }
    }
}
