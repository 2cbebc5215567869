/*
 * An edit text that passes each key press to an optional listener before the input method sees it.
 * It then always lets the normal key handling continue.
 */
package com.drabelix.card.maker.free.greetings.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent

import androidx.appcompat.widget.AppCompatEditText

class CustomEditText : AppCompatEditText {
    fun setKeyImeChangeListener(keyImeChangeListener: KeyImeChangeListener?) {
        keyImeListener = keyImeChangeListener
    }

    var keyImeListener: KeyImeChangeListener? = null

    /**
     * Passes key events to the listener before the IME handles them
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        keyImeListener?.onPreImeKey(keyCode, event)
        // Returning false leaves the event unconsumed, so the input method and the view still
        // handle it after the listener has seen it.
        return false
    }

    interface KeyImeChangeListener {
        fun onPreImeKey(keyCode: Int, event: KeyEvent?)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
}
