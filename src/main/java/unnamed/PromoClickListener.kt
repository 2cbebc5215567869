package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import com.drabelix.card.maker.free.greetings.adapters.HomeAdapter
import com.drabelix.card.maker.free.greetings.model.DataBean

/**
 * A tap on a promo row or on its action button opens what the promo points at: its link, or else
 * the store page of its app package.
 */
class PromoClickListener(val dataBean: DataBean, val adapter: HomeAdapter) : View.OnClickListener {
    override fun onClick(view: View) {
        try {
            val link = if (!dataBean.link.isNullOrEmpty()) dataBean.link else AppConstants.playStoreUrl + dataBean.pacakge
            adapter.activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
