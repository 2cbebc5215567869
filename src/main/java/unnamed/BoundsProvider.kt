package unnamed

import kotlin.coroutines.CoroutineContext

interface BoundsProvider {
    /**
     * Single accessor returning a CoroutineContext.
     */
    fun getBounds(): CoroutineContext
}
