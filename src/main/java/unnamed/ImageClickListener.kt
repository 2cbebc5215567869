/*
 * Opens FullScreenActivity for one page of ImageActivity's pager, passing that card's absolute
 * file path under the extra key "path".
 */
package unnamed

import android.content.Intent
import android.view.View
import com.drabelix.card.maker.free.greetings.main.FullScreenActivity
import com.drabelix.card.maker.free.greetings.main.ImageActivity

/**
 * Tapping a page of ImageActivity shows that card full screen.
 */
class ImageClickListener(
    val activity: ImageActivity,
    val adapter: ImageActivity.ImageSlideAdapter,
    val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The path comes from Constant.filesList, the copy made before ImageActivity opened, so
        // position must index that list. A position out of range throws.
        activity.startActivity(
            Intent(activity, FullScreenActivity::class.java)
                .putExtra("path", Constant.filesList[position].absolutePath)
        )
    }
}
