/*
 * Supplies an empty coroutine context as the bounds on every call.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object EmptyContextProvider : BoundsProvider {
    override fun getBounds(): CoroutineContext = EmptyCoroutineContext
}
