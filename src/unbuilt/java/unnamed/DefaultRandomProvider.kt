/*
 * Overrides newRandom so each call builds a new ThreadLocalRandomSource.
 */
package unnamed

import kotlin.random.Random

internal open class DefaultRandomProvider : SuppressingExceptionHandler() {

    override fun newRandom(): Random = ThreadLocalRandomSource()
}
