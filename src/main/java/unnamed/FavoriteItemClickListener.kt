/*
 * Turns a tap on a favourites row into opening, buying or unlocking its template. The stored row's
 * JSON is parsed into a DataBean, which keeps the row's list position. The row is then routed by
 * local file or premium flag, then isPaid, then isLock, in that order. The locked path goes
 * through a confirm dialog and a rewarded video, whose listener and fallbacks belong to the
 * fragment.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AlertDialog
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.db.TemplateTable
import com.drabelix.card.maker.free.greetings.fragments.DismissClickListener
import com.drabelix.card.maker.free.greetings.fragments.FavoritesFragment
import com.drabelix.card.maker.free.greetings.main.ProActivity
import com.drabelix.card.maker.free.greetings.model.DataBean

/**
 * A tap on a favourite, with the cards list's rules: a template on the device or a premium user
 * opens it (downloading it first if needed); a paid one opens ProActivity; a locked one asks for a
 * rewarded ad first; any other opens.
 */
class FavoriteItemClickListener(val fragment: FavoritesFragment) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // When AppUtils.isActionAllowed refuses, the tap is ignored.
        if (!AppUtils.isActionAllowed()) return
        try {
            val row = fragment.favoriteItems[position] as TemplateTable
            val bean = AppUtils.buildGson().fromJson(row.json, DataBean::class.java)
            bean.adapterPosition = position
            // A template already on the device, or a premium user, skips the paid and lock checks
            // even when the row has them set.
            if (TemplateFiles.hasTemplateFile(fragment.requireActivity(), bean) || MyApplication.getInstance().isStoredFlagSet) {
                fragment.openTemplate(bean)
            } else if (row.isPaid == 1) {
                fragment.startActivity(Intent(fragment.requireActivity(), ProActivity::class.java))
            } else if (row.isLock == 1) {
                AlertDialog.Builder(fragment.requireActivity())
                    .setMessage(fragment.getString(R.string.watch_ad))
                    .setPositiveButton(fragment.getString(R.string.label_sure)) { dialog, _ ->
                        dialog.dismiss()
                        // The progress dialog goes up before the ad is asked for.
                        // showRewardedVideo also gets two lambdas: one posts fragment.timeoutTask
                        // after 6000 ms, and the other calls requestRewardedAd for this bean. A
                        // true return dismisses the dialog at once.
                        fragment.showProgressDialog(fragment.getString(R.string.please_wait))
                        if (MyApplication.getInstance().facebookAdUtils.showRewardedVideo(FavoritesAdListener(fragment, bean),
                                fragment.getString(R.string.fb_video_ad), { fragment.handler.postDelayed(fragment.timeoutTask, 6000) },
                                { fragment.requestRewardedAd(bean) })) fragment.dismissProgressDialog()
                    }
                    .setNegativeButton(fragment.getString(R.string.label_no), DismissClickListener)
                    .show()
            } else {
                fragment.openTemplate(bean)
            }
        } catch (e: Exception) {
            // Any failure, such as a bad position or JSON that cannot be parsed, is only logged,
            // so the tap does nothing.
            e.printStackTrace()
        }
    }
}
