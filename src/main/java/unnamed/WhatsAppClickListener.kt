package unnamed

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.drabelix.card.maker.free.greetings.main.ImageActivity
import com.drabelix.card.maker.free.greetings.main.SaveCardActivity

/**
 * Shares the card of the save screen, or the card shown in ImageActivity, to WhatsApp.
 */
class WhatsAppClickListener(val activity: BillingActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.shareToWhatsApp(view, sharedCardPath(activity))
    }
}

/**
 * The card a share button of these screens sends: the one just saved, or the page on screen.
 */
fun sharedCardPath(activity: BillingActivity): String {
    if (activity is ImageActivity) {
        return Constant.filesList[activity.findViewById<ViewPager>(ViewIds.viewPagerImages).currentItem].absolutePath
    }
    return (activity as SaveCardActivity).imagePath
}
