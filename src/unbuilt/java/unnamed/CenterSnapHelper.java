/*
 * Picks the adapter position a RecyclerView fling should settle on. Starting from the view chosen
 * by findSnapView, it estimates how many items the fling velocity covers on each axis. The
 * per-axis helpers are cached and rebuilt when the layout manager changes. The count is signed by
 * the scroll vector toward the last item and clamped into the item range, and -1 means no target.
 */
package unnamed;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CenterSnapHelper extends SnapHelperBase {
    /**
     * Rebuilt in findTargetSnapPosition whenever it is null or was made for a different layout
     * manager.
     */
    public AxisHelper horizontalHelper;
    public AxisHelper verticalHelper;

    /**
     * Signed offset of the view's centre from the content centre: a 100-wide view starting at 250
     * in content 0..500 gives 300 - 250 = 50.
     */
    public final int distanceToCenter(View view, AxisHelper axisHelper) {
        return (axisHelper.getViewStart(view) + (axisHelper.getViewSize(view) / 2)) - (axisHelper.getContentStart() + (axisHelper.getContentSize() / 2));
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int horizontalDelta;
        int verticalDelta;
        // Without a scroll vector the direction of growing positions is unknown, so no target is
        // chosen.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return -1;
        }
        int itemCount = layoutManager.O();
        if (itemCount == 0) {
            return -1;
        }
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return -1;
        }
        int snapPosition = layoutManager.W(snapView);
        if (snapPosition == -1) {
            return -1;
        }
        int lastPosition = itemCount - 1;
        // The vector returned for the last position gives the sign of travel; a negative component
        // on an axis flips that axis's item count.
        PointF vector = ((RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager).a(lastPosition);
        if (vector == null) {
            return -1;
        }
        if (layoutManager.j()) {
            AxisHelper axisHelper = this.horizontalHelper;
            if (axisHelper == null || axisHelper.layoutManager != layoutManager) {
                this.horizontalHelper = new HorizontalAxisHelper(layoutManager);
            }
            // The velocity on the other axis is passed as 0, so only this axis's fling counts.
            horizontalDelta = estimateScrollDistance(layoutManager, this.horizontalHelper, velocityX, 0);
            if (vector.x < 0.0f) {
                horizontalDelta = -horizontalDelta;
            }
        } else {
            horizontalDelta = 0;
        }
        if (layoutManager.k()) {
            AxisHelper axisHelper2 = this.verticalHelper;
            if (axisHelper2 == null || axisHelper2.layoutManager != layoutManager) {
                this.verticalHelper = new VerticalAxisHelper(layoutManager);
            }
            verticalDelta = estimateScrollDistance(layoutManager, this.verticalHelper, 0, velocityY);
            if (vector.y < 0.0f) {
                verticalDelta = -verticalDelta;
            }
        } else {
            verticalDelta = 0;
        }
        if (layoutManager.k()) {
            horizontalDelta = verticalDelta;
        }
        // A zero count means the fling stays on the current view, so no target is returned.
        if (horizontalDelta == 0) {
            return -1;
        }
        // Clamp the target to the valid item range.
        int targetPosition = snapPosition + horizontalDelta;
        int clampedPosition = 0;
        // Example: snap position 3 with a delta of -5 gives -2, which clamps to 0; a delta of +20
        // with 10 items gives 23, which clamps to 9.
        if (targetPosition >= 0) {
            clampedPosition = targetPosition;
        }
        return clampedPosition < itemCount ? clampedPosition : lastPosition;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        throw null;
    }

    /**
     * Turns fling distance into an item count. It averages the span per position between the
     * lowest- and highest-position children on this axis, then divides the larger-magnitude
     * component from computeScrollDistance by that average.
     */
    public final int estimateScrollDistance(RecyclerView.LayoutManager layoutManager, AxisHelper axisHelper, int velocityX, int velocityY) {
        int[] distances = computeScrollDistance(velocityX, velocityY);
        // Stays 1.0 when there are no children, no positioned children or a zero span, so the raw
        // distance is used as the count.
        float distancePerChild = 1.0f;
        int childCount = layoutManager.E();
        if (childCount != 0) {
            View minPositionView = null;
            View maxPositionView = null;
            int minPosition = Integer.MAX_VALUE;
            int maxPosition = Integer.MIN_VALUE;
            for (int index = 0; index < childCount; index++) {
                View child = layoutManager.D(index);
                int position = layoutManager.W(child);
                if (position != -1) {
                    if (position < minPosition) {
                        minPosition = position;
                        minPositionView = child;
                    }
                    if (position > maxPosition) {
                        maxPositionView = child;
                        maxPosition = position;
                    }
                }
            }
            if (minPositionView != null && maxPositionView != null) {
                int start = Math.min(axisHelper.getViewStart(minPositionView), axisHelper.getViewStart(maxPositionView));
                int span = Math.max(axisHelper.getViewEnd(minPositionView), axisHelper.getViewEnd(maxPositionView)) - start;
                if (span != 0) {
                    // Example: positions 4 to 7 spanning 400 px give 400 / 4 = 100 px per item.
                    distancePerChild = span * 1.0f / (maxPosition - minPosition + 1);
                }
            }
        }
        if (distancePerChild <= 0.0f) {
            return 0;
        }
        int distance = distances[0];
        // Takes the component with the larger magnitude and prefers the second one on a tie.
        if (Math.abs(distance) <= Math.abs(distances[1])) {
            distance = distances[1];
        }
        // Example: 250 px at 100 px per item gives 2.5, which rounds to 3.
        return Math.round(distance / distancePerChild);
    }
}
