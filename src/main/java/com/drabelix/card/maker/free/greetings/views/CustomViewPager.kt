/*
 * A view pager whose swiping can be switched off. While mEnabled is false, both touch hooks return
 * false, so gestures never reach the paging logic.
 */
package com.drabelix.card.maker.free.greetings.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class CustomViewPager : ViewPager {
    // When false, the pager ignores touch events and cannot be swiped
    var mEnabled = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Swiping starts enabled; callers set mEnabled to false to lock the current page.
        mEnabled = true
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (mEnabled) {
            super.onInterceptTouchEvent(event)
        } else false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (mEnabled) {
            super.onTouchEvent(event)
        } else false
    }

}
