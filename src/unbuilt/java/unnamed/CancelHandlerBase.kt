/*
 * Linked-list node that is also a function taking a Throwable, with an abstract invokeCancel hook.
 */
package unnamed

import kotlinx.coroutines.internal.LockFreeLinkedListNode

abstract class CancelHandlerBase : LockFreeLinkedListNode(), (Throwable?) -> Unit {
    abstract fun invokeCancel(cause: Throwable?)
}
