/*
 * When run, smoothly scrolls WorkSpaceActivity's gradient list to the index held in the shared
 * IntRef at that moment.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import kotlin.jvm.internal.Ref

class GradientScrollRunnable(
    val owner: WorkSpaceActivity,
    val selectedGradientIndex: Ref.IntRef
) : Runnable {

    override fun run() {
        val activity = owner
        val i = selectedGradientIndex
        val recyclerViewGradients =
            activity.findCachedViewById(ViewIds.recyclerViewGradients) as RecyclerView
        val myIndex = i.element

        // An index of -1 scrolls to the first row instead.
        recyclerViewGradients.smoothScrollToPosition(if (myIndex == -1) 0 else myIndex)
    }
}
