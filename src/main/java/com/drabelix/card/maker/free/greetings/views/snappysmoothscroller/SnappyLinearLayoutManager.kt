package com.drabelix.card.maker.free.greetings.views.snappysmoothscroller

import android.content.Context
import android.view.animation.Interpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager whose smoothScrollToPosition snaps the target as set here (for the
 * subcategory strip: to the centre, over 500 ms, overshooting).
 */
class SnappyLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    private var snapType: SnapType? = null
    private var snapDuration = -1
    private var snapInterpolator: Interpolator? = null

    fun setSnapType(snapType: SnapType) {
        this.snapType = snapType
    }

    fun setSnapDuration(snapDuration: Int) {
        this.snapDuration = snapDuration
    }

    fun setSnapInterpolator(snapInterpolator: Interpolator) {
        this.snapInterpolator = snapInterpolator
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = SnappySmoothScroller(recyclerView.context)
        scroller.targetPosition = position
        scroller.setSnapType(snapType)
        scroller.setInterpolator(snapInterpolator)
        if (snapDuration >= 0) scroller.setDuration(snapDuration)
        startSmoothScroll(scroller)
    }
}
