/*
 * When run, smoothly scrolls the gradient list to the index held in the shared ref. The ref is
 * read at run time, not when the runnable is built.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import kotlin.jvm.internal.Ref

class GradientScrollRunnable2(private val activity : WorkSpaceActivity, private val gradientIndex: Ref.IntRef) : Runnable {
    override fun run() {
        activity.findViewById<RecyclerView>(R.id.recyclerViewGradients).smoothScrollToPosition(
            if (gradientIndex.element == -1) {
                // An index of -1 scrolls to the first item. For example, -1 gives position 0,
                // while 4 gives position 4.
                0
            } else {
                gradientIndex.element
            }
        )
    }
}
