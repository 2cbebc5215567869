package unnamed

import androidx.recyclerview.widget.RecyclerView

import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity

import kotlin.jvm.internal.Ref

class GradientScrollRunnable3(
    private val activity: WorkSpaceActivity,
    private val gradientIndex: Ref.IntRef
) : Runnable {
    /**
     * An index of -1 is passed to smoothScrollToPosition as 0, so the first position is used instead.
     */
    override fun run() {
        val recyclerView = activity.findViewById<RecyclerView>(ViewIds.recyclerViewGradients)
        recyclerView.smoothScrollToPosition(if (gradientIndex.element == -1) 0 else gradientIndex.element)

    }
}
