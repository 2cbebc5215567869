/*
 * A coroutine context element registered under the CoroutineExceptionHandler key; its
 * handleException ignores every throwable it receives.
 */
package com.drabelix.card.maker.free.greetings.fragments

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class HomeFragmentExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, throwable: Throwable) {
    }
}
