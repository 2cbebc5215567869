/*
 * Runnable that smooth-scrolls the image-filter RecyclerView of a WorkSpaceActivity to a fixed
 * adapter position; the activity and position are captured at construction and read only when
 * run() executes.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollToPositionTask implements Runnable {
    public final WorkSpaceActivity activity;
    public final int position;


    public ScrollToPositionTask(WorkSpaceActivity workSpaceActivity, int i) {
        this.activity = workSpaceActivity;
        this.position = i;
    }

    @Override
    public final void run() {
        WorkSpaceActivity workSpaceActivity = this.activity;
        int i = this.position;
        // Throws NullPointerException if the task was built with a null activity, before the view
        // lookup is tried.
        Intrinsics.checkNotNullParameter(workSpaceActivity, "");
        ((RecyclerView) workSpaceActivity.findCachedViewById(ViewIds.recyclerViewImageFilters)).smoothScrollToPosition(i);
    }
}
