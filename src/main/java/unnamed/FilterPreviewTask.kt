package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity

/**
 * Marks the selected photo's filter in the filter strip and scrolls the strip to it.
 */
class FilterPreviewTask(private val activity: WorkSpaceActivity) : Runnable {
    override fun run() {
        val adapter = activity.filterAdapter ?: return
        val position = adapter.selectFilterByName(activity.selectedMask?.filterName ?: "")
        (activity.findCachedViewById(ViewIds.recyclerViewImageFilters) as RecyclerView)
            .post(ScrollToPositionTask(activity, position))
    }
}
