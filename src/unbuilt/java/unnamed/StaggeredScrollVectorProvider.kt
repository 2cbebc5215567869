package unnamed

import android.graphics.PointF
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class StaggeredScrollVectorProvider(
        val layoutManager: StaggeredGridLayoutManager)
    : SmoothScrollHelper.ScrollVectorProvider {

    /**
     * Result is null or a unit vector: ±1 on one axis and 0 on the other.
     */
    override fun getScrollVectorForPosition(targetPosition: Int): PointF? {

        val direction: Int
        if (layoutManager.E() == 0) {
            direction = if (layoutManager.y) 1 else -1
        } else {
            var firstChildIndex: Int
            if (layoutManager.E() == 0) {
                firstChildIndex = 0
            } else {
                firstChildIndex = layoutManager.W(layoutManager.D(0)!!)
            }

            // 1 when "target below first child" and y agree, otherwise -1.
            direction = if (targetPosition < firstChildIndex == layoutManager.y) {
                1
            } else -1
        }
        return if (direction == 0) {
            null
        } else {
            // Axis comes from v: x when it is 0, y otherwise.
            if (layoutManager.v == 0) {
                PointF(direction.toFloat(), 0F)
            } else {
                PointF(0F, direction.toFloat())
            }
        }
    }
}
