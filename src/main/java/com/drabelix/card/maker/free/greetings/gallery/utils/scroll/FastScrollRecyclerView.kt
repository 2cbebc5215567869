package com.drabelix.card.maker.free.greetings.gallery.utils.scroll

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView with a fast-scroll thumb (FastScroller) on its right edge.
 */
class FastScrollRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /** An adapter whose items fall in sections; the fast scroller's popup shows the section. */
    interface SectionedAdapter {
        fun getMonthYear(position: Int): String
    }

    private val fastScroller = FastScroller(this)

    override fun draw(c: Canvas) {
        super.draw(c)
        fastScroller.draw(c)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean =
        fastScroller.onTouch(e) || super.onInterceptTouchEvent(e)

    override fun onTouchEvent(e: MotionEvent): Boolean = fastScroller.onTouch(e) || super.onTouchEvent(e)
}
