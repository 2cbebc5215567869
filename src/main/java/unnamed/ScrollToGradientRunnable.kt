/*
 * Runnable that smoothly scrolls the workspace's gradient list to an index held in a shared
 * Ref.IntRef. The index is read when the runnable runs, not when it is posted.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import kotlin.jvm.internal.Ref

class ScrollToGradientRunnable(val activity: WorkSpaceActivity, val gradientIndex: Ref.IntRef) : Runnable {
    /**
     * An index of -1 scrolls to position 0 instead.
     */
    override fun run() {
        (activity.findViewById<View>(ViewIds.recyclerViewGradients) as RecyclerView).smoothScrollToPosition(if(gradientIndex.element == -1) 0 else gradientIndex.element)
    }
}
