/*
 * A coroutine context element, found in a context through its companion Key.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

public class ContextElement : AbstractContextElement(Key) {
  public companion object Key : CoroutineContext.Key<ContextElement>
}
