/*
 * Coroutine exception handler with an empty handleException, so exceptions routed to it are
 * dropped without logging or rethrowing.
 */
package com.drabelix.card.maker.free.greetings.fragments

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class ExceptionHandler(
	key: CoroutineContext.Key<*>
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

	override fun handleException(context: CoroutineContext, exception: Throwable) {}
}
