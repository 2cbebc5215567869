/*
 * Context looked up by typed Key objects, in which a single Element acts as a context that holds
 * only itself.
 */
package unnamed

import com.google.android.material.internal.ManufacturerUtils
import kotlin.coroutines.EmptyCoroutineContext

interface CoroutineContext {
    operator fun <E : Element> get(key: Key<E>): E?
    fun <R> fold(initial: R, operation: OperationFunction<in R, in Element, out R>): R
    fun plus(context: CoroutineContext): CoroutineContext
    fun minusKey(key: Key<*>): CoroutineContext
    interface Key<E : Element>
    interface Element : CoroutineContext {
        val key: Key<*>
        @Suppress("UNCHECKED_CAST")
        override fun <E : Element> get(key: Key<E>): E? = if (this.key == key) this as E else null
        /**
         * On a single element, fold calls operation exactly once. For example, fold(0) with an
         * operation returning acc + 1 yields 1.
         */
        override fun <R> fold(initial: R, operation: OperationFunction<in R, in Element, out R>): R = operation(initial, this)
        override fun plus(context: CoroutineContext): CoroutineContext = ManufacturerUtils.J0(this, context)
        /**
         * Removing this element's own key leaves EmptyCoroutineContext, and any other key returns
         * the element unchanged.
         */
        override fun minusKey(key: Key<*>): CoroutineContext = if (this.key == key) EmptyCoroutineContext else this
    }
}
