package unnamed

import androidx.recyclerview.widget.RecyclerView

import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity

import kotlin.jvm.internal.Ref

class GradientScrollTask(
    private val activity: WorkSpaceActivity,
    private val gradientIndex: Ref.IntRef
) : Runnable {
    /**
     * -1 is mapped to 0 before calling smoothScrollToPosition; any other index is passed unchanged.
     */
    override fun run() {
        val recyclerView = activity.findViewById<RecyclerView>(ViewIds.recyclerViewGradients)
        recyclerView.smoothScrollToPosition(if (gradientIndex.element == -1) 0 else gradientIndex.element)
    }
}
