/*
 * Holds the drawing state of a FastScrollRecyclerView's scroll popup: paints, path, bounds
 * rectangles, size and fade alpha. Changing the alpha or the text size redraws only invalidateRect
 * on the recycler view. animateVisibility fades alpha by property name through an ObjectAnimator.
 */
package com.drabelix.card.maker.free.greetings.gallery.utils.scroll

import android.animation.ObjectAnimator
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextUtils
import android.util.TypedValue
import androidx.annotation.Keep

internal class FastScrollPopup(mRes: Resources, mRecyclerView: FastScrollRecyclerView) {
    val resources: Resources
    val recyclerView: FastScrollRecyclerView
    val path = Path()
    val pathBounds = RectF()
    var backgroundColor = Color.BLACK

    @get:Keep
    @set:Keep
    var alpha = 1f
        set(alpha) {
            field = alpha
            recyclerView.invalidate(invalidateRect)
        }

    var visible = false
    var fadeAnimator: ObjectAnimator? = null
    var text: String? = null
    val thumbBounds = Rect()
    val textBounds = Rect()
    val invalidateRect = Rect()
    val paddingRect = Rect()
    val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var popupSize = 0
    var popupRadius = 0
    var scrollOffset = 0

    /**
     * Animates the visibility of the fast scroller popup.
     */
    fun animateVisibility(visible: Boolean) {
        // Repeated calls with the same state return early, so an ongoing fade is not restarted.
        if (this.visible != visible) {
            this.visible = visible
            if (fadeAnimator != null) {
                // Cancelling first stops the old animator from writing alpha alongside the new
                // one.
                fadeAnimator!!.cancel()
            }
            fadeAnimator = ObjectAnimator.ofFloat(this, "alpha", if (visible) 1f else 0f)
            // A fade-in takes 200 ms and a fade-out takes 150 ms.
            fadeAnimator!!.setDuration(if (visible) 200 else 150.toLong())
            fadeAnimator!!.start()
        }
    }

    /**
     * This can still be true after animateVisibility(false) is called, until the fade-out brings
     * alpha to 0.
     */
    val isVisible: Boolean
        get() = alpha > 0f && !TextUtils.isEmpty(text)

    /**
     * Sets the text size of the popup and redraws it.
     */
    fun setTextSize(textSize: Int) {
        textPaint.setTextSize(textSize.toFloat())
        recyclerView.invalidate(invalidateRect)
    }

    init {
        this.resources = mRes
        // recyclerView is assigned before setTextSize runs, because setTextSize invalidates
        // through it.
        this.recyclerView = mRecyclerView

        // The text starts fully transparent
        textPaint.setAlpha(0)
        setTextSize(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                44f, mRes.displayMetrics
            ).toInt()
        )
        // A size of 88dp is converted to pixels, so at density 2 this gives 176px with a radius of
        // 88px.
        popupSize = (88f * mRes.displayMetrics.density).toInt()
        popupRadius = popupSize / 2
        mRecyclerView.invalidate(invalidateRect)
    }
}
