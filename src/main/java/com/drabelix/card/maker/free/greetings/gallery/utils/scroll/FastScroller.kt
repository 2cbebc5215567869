/*
 * FastScrollRecyclerView forwards its draw and touch calls here: draw paints the thumb, and the
 * popup while one shows, over the list, and onTouch claims touches near the thumb before the list
 * sees them. Every scroll calls show, which makes the thumb opaque and posts hideTask; fadeOut
 * then animates thumbAlpha to 0 over 200 ms and redraws the list on each frame. A drag sets
 * dragging, which keeps show from posting hideTask until the finger lifts. Each move maps the
 * touch y to an adapter position, scrolls there and sets the popup to that position's section. The
 * thumb's place is not stored but worked out again from the list's scroll offset on each draw and
 * touch-down.
 */
package com.drabelix.card.maker.free.greetings.gallery.utils.scroll

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.FastScrollerAnimatorListener

/**
 * The thumb of a FastScrollRecyclerView. It shows while the list scrolls and fades out 1.5 s after
 * the list stops. Dragging it scrolls the list, while the popup shows the section of the item
 * scrolled to.
 */
class FastScroller(private val recyclerView: FastScrollRecyclerView) {
    private val popup = FastScrollPopup(recyclerView.resources, recyclerView)
    private val density = recyclerView.resources.displayMetrics.density
    private val thumbWidth = 6f * density
    private val thumbHeight = 48f * density
    /**
     * Width of the touch strip at the right edge, and the slack above and below the thumb that
     * still starts a drag; 32 dp is 64 px at density 2.
     */
    private val touchWidth = 32f * density
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#757575") }
    private val thumbRect = RectF()
    /**
     * Zero means hidden: draw paints nothing and a touch-down is left to the list.
     */
    private var thumbAlpha = 0f
    private var dragging = false
    private var fadeAnimator: ValueAnimator? = null
    /**
     * One Runnable instance, so removeCallbacks in show can cancel the hide already posted.
     */
    private val hideTask = Runnable { fadeOut() }

    /** True while the thumb fades out. */
    var isAnimating = false

    init {
        popup.setTextSize((16f * recyclerView.resources.displayMetrics.scaledDensity).toInt())
        popup.textPaint.color = Color.WHITE
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Every scroll shows the thumb, including the scrolls that a drag itself causes.
                show()
            }
        })
    }

    private fun show() {
        // A running fade is stopped first, or its next frames would lower thumbAlpha again after
        // it was set to 1.
        fadeAnimator?.cancel()
        thumbAlpha = 1f
        // Dropping the posted hide restarts the 1.5 s delay from this latest scroll.
        recyclerView.removeCallbacks(hideTask)
        // While dragging no hide is posted; ACTION_UP clears dragging and calls show again to post
        // it.
        if (!dragging) recyclerView.postDelayed(hideTask, 1500)
        recyclerView.invalidate()
    }

    private fun fadeOut() {
        isAnimating = true
        // The fade starts from the current alpha, so a thumb that is already half faded does not
        // jump back to opaque.
        fadeAnimator = ValueAnimator.ofFloat(thumbAlpha, 0f).apply {
            duration = 200
            addUpdateListener {
                thumbAlpha = it.animatedValue as Float
                recyclerView.invalidate()
            }
            addListener(FastScrollerAnimatorListener(this@FastScroller))
            start()
        }
    }

    /** Places the thumb by the list's scroll position; false when the list does not scroll. */
    private fun updateThumb(): Boolean {
        // range is the largest scroll offset: for a total range of 3000 px and a visible extent of
        // 1000 px it is 2000.
        val range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent()
        if (range <= 0) return false
        val fraction = recyclerView.computeVerticalScrollOffset().toFloat() / range
        // The thumb's top travels from 0 to height minus thumbHeight; offset 500 of 2000 is 0.25,
        // so in a 1000 px list with a 96 px thumb its top is 226.
        val top = fraction * (recyclerView.height - thumbHeight)
        thumbRect.set(recyclerView.width - thumbWidth, top, recyclerView.width.toFloat(), top + thumbHeight)
        return true
    }

    fun draw(canvas: Canvas) {
        if (thumbAlpha <= 0f || !updateThumb()) return
        thumbPaint.alpha = (thumbAlpha * 255).toInt()
        canvas.drawRoundRect(thumbRect, thumbWidth / 2, thumbWidth / 2, thumbPaint)
        if (popup.isVisible) {
            popup.invalidateRect.set(0, 0, recyclerView.width, recyclerView.height)
            // The popup shows the text that scrollTo last gave it.
            val text = popup.text!!
            popup.textPaint.getTextBounds(text, 0, text.length, popup.textBounds)
            val padding = 12f * density
            val halfHeight = popup.textBounds.height() / 2f + padding
            val right = thumbRect.left - padding
            // The pill is centred on the thumb but clamped so that it stays inside the list's
            // height.
            val centerY = thumbRect.centerY().coerceIn(halfHeight, recyclerView.height - halfHeight)
            popup.pathBounds.set(right - popup.textBounds.width() - 2 * padding, centerY - halfHeight, right, centerY + halfHeight)
            popup.backgroundPaint.color = popup.backgroundColor
            popup.backgroundPaint.alpha = (popup.alpha * 200).toInt()
            popup.textPaint.alpha = (popup.alpha * 255).toInt()
            canvas.drawRoundRect(popup.pathBounds, halfHeight, halfHeight, popup.backgroundPaint)
            // Centre plus half the text height minus the bounds' bottom places the baseline so
            // that the text's box is centred on centerY.
            canvas.drawText(text, popup.pathBounds.left + padding, centerY + popup.textBounds.height() / 2f - popup.textBounds.bottom, popup.textPaint)
        }
    }

    /** Handles a touch on the thumb's strip at the right edge; false for touches it leaves to the list. */
    fun onTouch(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A drag starts only on a visible thumb of a scrollable list, within touchWidth of
                // the right edge and within touchWidth of the thumb vertically; for a 1080 px list
                // and a 64 px strip x must be at least 1016.
                if (thumbAlpha <= 0f || !updateThumb() || event.x < recyclerView.width - touchWidth ||
                    event.y < thumbRect.top - touchWidth || event.y > thumbRect.bottom + touchWidth
                ) return false
                dragging = true
                // Parents are kept from taking over the moves that follow.
                recyclerView.parent?.requestDisallowInterceptTouchEvent(true)
                show()
                scrollTo(event.y)
                popup.animateVisibility(true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging) return false
                scrollTo(event.y)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // dragging is cleared before show, so that show posts the hide.
                if (!dragging) return false
                dragging = false
                popup.animateVisibility(false)
                show()
                return true
            }
        }
        // Other actions are claimed only while a drag is on.
        return dragging
    }

    /** Scrolls to the item at the fraction the touch y is of the list's height. */
    private fun scrollTo(y: Float) {
        val itemCount = recyclerView.adapter?.itemCount ?: 0
        if (itemCount == 0) return
        // The touch y is taken as the thumb's centre: with height 1000, thumb 96 and y 500 the
        // fraction is 452 / 904 = 0.5.
        val fraction = ((y - thumbHeight / 2) / (recyclerView.height - thumbHeight)).coerceIn(0f, 1f)
        // Truncation maps the fraction onto 0..itemCount − 1: 0.5 of 201 items is position 100,
        // and the last item needs fraction 1.
        val position = (fraction * (itemCount - 1)).toInt()
        (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
        popup.text = (recyclerView.adapter as? FastScrollRecyclerView.SectionedAdapter)?.getMonthYear(position)
        recyclerView.invalidate()
    }
}
