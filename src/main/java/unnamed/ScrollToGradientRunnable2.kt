/*
 * Smoothly scrolls the workspace gradient list to the index held in a shared IntRef, read when the
 * runnable runs, with -1 mapped to position 0.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import kotlin.jvm.internal.Ref

class ScrollToGradientRunnable2(val activity: WorkSpaceActivity, val gradientIndex: Ref.IntRef) :
    Runnable {
    override fun run() {
        (activity.findCachedViewById(ViewIds.recyclerViewGradients) as RecyclerView).smoothScrollToPosition(
            if (gradientIndex.element == -1) 0 else gradientIndex.element
        )
    }
}
