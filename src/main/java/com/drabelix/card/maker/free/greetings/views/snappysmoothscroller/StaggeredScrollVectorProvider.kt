/*
 * Supplies SnappySmoothScroller with a unit vector pointing toward a target adapter position in a
 * StaggeredGridLayoutManager. The sign comes from comparing the target with the first attached
 * child's position, under reverseLayout, and the orientation picks the axis.
 */
package com.drabelix.card.maker.free.greetings.views.snappysmoothscroller

import android.graphics.PointF
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class StaggeredScrollVectorProvider(
        val layoutManager: StaggeredGridLayoutManager)
    : SnappySmoothScroller.ScrollVectorProvider {

    override fun getScrollVectorForPosition(targetPosition: Int): PointF? {

        val direction: Int
        // With no attached child there is nothing to compare, so reverseLayout alone sets the
        // sign.
        if (layoutManager.childCount == 0) {
            direction = if (layoutManager.reverseLayout) 1 else -1
        } else {
            var firstChildIndex: Int
            if (layoutManager.childCount == 0) {
                firstChildIndex = 0
            } else {
                // Example: first child at 10, target 3, not reversed: 3 < 10 is true, which is
                // unequal to false, so direction is -1.
                firstChildIndex = layoutManager.getPosition(layoutManager.getChildAt(0)!!)
            }

            // 1 when "target below first child" and reverseLayout agree, otherwise -1.
            direction = if (targetPosition < firstChildIndex == layoutManager.reverseLayout) {
                1
            } else -1
        }
        return if (direction == 0) {
            null
        } else {
            // Axis comes from the orientation: x when it is 0 (HORIZONTAL), y otherwise.
            if (layoutManager.orientation == 0) {
                PointF(direction.toFloat(), 0F)
            } else {
                PointF(0F, direction.toFloat())
            }
        }
    }
}
