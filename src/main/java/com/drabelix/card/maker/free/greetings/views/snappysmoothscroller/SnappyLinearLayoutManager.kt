package com.drabelix.card.maker.free.greetings.views.snappysmoothscroller

import android.content.Context
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager whose smooth scrolls end with the target item placed as the snap type says,
 * taking the given duration and interpolator.
 */
class SnappyLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    private var snapType = SnapType.VISIBLE
    private var snapDuration = 250
    private var snapInterpolator: Interpolator = DecelerateInterpolator()

    fun setSnapType(snapType: SnapType) {
        this.snapType = snapType
    }

    fun setSnapDuration(duration: Int) {
        this.snapDuration = duration
    }

    fun setSnapInterpolator(interpolator: Interpolator) {
        this.snapInterpolator = interpolator
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
                return when (snapType) {
                    SnapType.START -> boxStart - viewStart
                    SnapType.END -> boxEnd - viewEnd
                    SnapType.CENTER -> (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
                    SnapType.VISIBLE -> super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference)
                }
            }

            override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
                val dx = calculateDxToMakeVisible(targetView, horizontalSnapPreference)
                val dy = calculateDyToMakeVisible(targetView, verticalSnapPreference)
                action.update(-dx, -dy, snapDuration, snapInterpolator)
            }
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
