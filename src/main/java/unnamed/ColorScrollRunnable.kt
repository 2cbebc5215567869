/*
 * Runnable that smoothly scrolls the workspace text-color list to the selected color, reading the
 * shared index only when it runs.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity

import kotlin.jvm.internal.Ref

class ColorScrollRunnable(
    private val activity: WorkSpaceActivity,
    private val selectedColorIndex: Ref.IntRef,
) : Runnable {
    override fun run() {
        (activity.findCachedViewById(ViewIds.recyclerViewTextColors) as RecyclerView).apply {
            // An index of -1 means nothing is selected, so the list scrolls to the first item.
            smoothScrollToPosition(if (selectedColorIndex.element == -1) 0 else selectedColorIndex.element)
        }
    }
}
