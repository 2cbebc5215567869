/*
 * Runs when the user confirms un-favouriting a card in the search results. It looks up the
 * favourite TemplateTable row whose templateName is the card title. If the template is on the
 * device, the row is kept with its flag cleared; otherwise the row is deleted. Next, it reports a
 * dislike for the card id, but only with an active connection. It finishes by redrawing the card's
 * item and broadcasting ACTION_REFRESH_FAVORITES.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.drabelix.card.maker.free.greetings.db.TemplateTable
import com.drabelix.card.maker.free.greetings.model.DataBean
import com.drabelix.card.maker.free.greetings.retrofit.RetrofitHelper
import com.reactiveandroid.query.Select

class FavoriteToggleListener(
    val dataBean: DataBean,
    val fragment: SearchCardsFragment,
    val position: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The dialog is dismissed first, so it closes even when the lookup or the update fails.
        dialog!!.dismiss()
        try {
            val name: String = dataBean.title
            val query: String = "templateName=? AND isFavorite='1'"
            var templateTable: TemplateTable? = null
            try {
                // A query failure is logged and leaves templateTable null. No row, whether from a
                // failure or no match, means nothing else happens.
                templateTable = Select.from(TemplateTable::class.java).where(query, name).
                    fetchSingle()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (templateTable != null) {
                // The row is kept, with isFavorite 0, while the template files exist locally.
                // Otherwise the whole row is removed.
                if (TemplateFiles.hasTemplateNamed(
                        fragment.requireActivity(),
                        dataBean.title
                    )
                ) {
                    templateTable.isFavorite = 0
                    templateTable.save()
                } else {
                    templateTable.delete()
                }
                var status = false
                val context: Context = fragment.requireActivity()
                try {
                    val cm: ConnectivityManager =
                        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
                    // The status stays false if the connectivity lookup throws or no network is
                    // active, and then the dislike is not sent.
                    status = activeNetwork != null && activeNetwork.isConnected
                } catch (ignored: Exception) {
                }
                if (status) {
                    RetrofitHelper().sendDislike(dataBean.id.toString())
                }
                // Only the single item at position is re-bound, with a null payload.
                fragment.cardsAdapter!!.notifyItemRangeChanged(position, 1, null)
                val intent: Intent = Intent()
                intent.setAction(Constants.ACTION_REFRESH_FAVORITES)
                // Announces the change to receivers of ACTION_REFRESH_FAVORITES (the favourites list).
                fragment.requireActivity().sendBroadcast(intent)
            }
        } catch (e: Exception) {
            // Any other failure after the dismissal is only logged.
            e.printStackTrace()
        }
    }
}
