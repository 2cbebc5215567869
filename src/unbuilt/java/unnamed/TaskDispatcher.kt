/*
 * Base for coroutine dispatchers. It acts as the context interceptor, wrapping each intercepted
 * continuation in a DispatchedContinuation that resumes through dispatch. Subclasses supply
 * dispatch and may override isDispatchNeeded. Lookup and removal accept both the interceptor key
 * and the companion's polymorphic key.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class TaskDispatcher :
    AbstractContextElement(
        ContextInterceptor.Key
    ), ContextInterceptor {
    abstract fun dispatch(context: CoroutineContext, block: Runnable)

    /**
     * Returns true for every dispatcher except instances of MainDispatchers.
     */
    open fun isDispatchNeeded(context: CoroutineContext): Boolean {
        return this !is MainDispatchers
    }

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        if (key is BaseKeyed<*, *>) {
            val own = this.key
            // Matches when the key is this dispatcher's own key or a subkey based on it. The key's
            // cast then confirms this object has the subkey's type.
            if (own === key || key.baseKey === own) {
                val element = key.cast(this) as CoroutineContext.Element?
                @Suppress("UNCHECKED_CAST")
                if (element is CoroutineContext.Element) return element as E
            }
        } else {
            // A plain key matches only the interceptor key itself.
            if ( ContextInterceptor.Key === key) {
                @Suppress("UNCHECKED_CAST")
                return this as E
            }
        }
        return null
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return if (key is BaseKeyed<*, *>) {
            val own = this.key
            // Removing by a matching key drops the whole element and leaves an empty context; any
            // other key leaves the dispatcher in place.
            if ((own === key || key.baseKey === own) && key.cast(this) != null
            ) EmptyCoroutineContext else this
        } else {
            if ( ContextInterceptor.Key === key) EmptyCoroutineContext else this
        }
    }

    final override fun <T> interceptContinuation(continuation: Continuation<in T>): Continuation<T> =
        DispatchedContinuation(this, continuation)

    /**
     * Only continuations made by interceptContinuation are expected here; any other type fails the
     * cast.
     */
    final override fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        (continuation as DispatchedContinuation<*>).release()
    }

    override fun toString(): String = "${this::class.java.simpleName}@${hexIdentityHash(this)}"

    /**
     * A polymorphic key based on the interceptor key. Its cast returns the element as a
     * TaskDispatcher, or null when it is not one.
     */
    companion object : BaseKeyed<ContextInterceptor, TaskDispatcher>(
        ContextInterceptor.Key, {
            it as? TaskDispatcher
        })
}
