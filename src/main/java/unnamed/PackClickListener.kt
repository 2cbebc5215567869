package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.R
import kotlin.jvm.internal.Ref

/**
 * The holder is read through the ref only at click time. The selection runs on the name view's
 * next animation frame after 80 ms.
 */
class PackClickListener(private val itemViewHolder: Ref.ObjectRef<RecyclerView.ViewHolder>, private val adapter: SubCategoryAdapter, private val position: Int) :View.OnClickListener{
    override fun onClick(view: View?) {
        val nameTextView = itemViewHolder.element.itemView.findViewById<AppCompatTextView>(R.id.textViewPackName)
        val costChangeRunnable = PackSelectRunnable(adapter, view, position)
        ViewCompat.postOnAnimationDelayed(nameTextView, costChangeRunnable, 80L)
    }
}
