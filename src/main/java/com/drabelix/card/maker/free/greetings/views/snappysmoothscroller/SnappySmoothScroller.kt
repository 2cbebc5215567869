package com.drabelix.card.maker.free.greetings.views.snappysmoothscroller

import android.content.Context
import android.graphics.PointF
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A smooth scroller that ends with its target placed as the snap type says, over the snap
 * duration, with the snap interpolator; the offset keeps that much space at the start and end.
 */
class SnappySmoothScroller(context: Context) : LinearSmoothScroller(context), SnapScrollerConfig {

    /** Tells which way the target lies when the layout manager itself cannot. */
    interface ScrollVectorProvider {
        fun getScrollVectorForPosition(targetPosition: Int): PointF?
    }

    var scrollVectorProvider: ScrollVectorProvider? = null
    private var snapType = SnapType.VISIBLE
    private var snapInterpolator: Interpolator = DecelerateInterpolator()
    private var snapDuration = 600
    private var snapOffset = 0

    override fun setSnapType(snapType: SnapType?) {
        if (snapType != null) this.snapType = snapType
    }

    override fun setInterpolator(interpolator: Interpolator?) {
        if (interpolator != null) snapInterpolator = interpolator
    }

    override fun setDuration(duration: Int) {
        snapDuration = duration
    }

    override fun setOffset(offset: Int) {
        snapOffset = offset
    }

    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
        return scrollVectorProvider?.getScrollVectorForPosition(targetPosition)
            ?: super.computeScrollVectorForPosition(targetPosition)
    }

    override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
        val dx = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
        val dy = calculateDyToMakeVisible(targetView, verticalSnapPreference)
        action.update(-dx, -dy, snapDuration, snapInterpolator)
    }

    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
        return when (snapType) {
            SnapType.START -> boxStart - viewStart + snapOffset
            SnapType.END -> boxEnd - viewEnd - snapOffset
            SnapType.CENTER -> (boxEnd - boxStart - (viewEnd - viewStart)) / 2 - viewStart + boxStart
            SnapType.VISIBLE -> {
                val dtStart = boxStart - viewStart + snapOffset
                val dtEnd = boxEnd - viewEnd - snapOffset
                if (dtStart > 0) dtStart else if (dtEnd < 0) dtEnd else 0
            }
        }
    }
}
