/*
 * Base for coroutine context elements that take their key when constructed.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

public abstract class AbstractContextElement(override val key: CoroutineContext.Key<*>) : CoroutineContext.Element
