/*
 * Provides a coroutine exception handler whose handleException does nothing, so uncaught
 * exceptions in coroutines using it are discarded.
 */
package com.drabelix.card.maker.free.greetings.main

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SplashExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
    }
}
