/*
 * Handles a confirm click in a dialog by taking the template at the given position out of the
 * favorites list. The record is only unmarked when template files with that name still exist, and
 * is deleted otherwise. The list, the adapter and the empty-state text are then updated, and the
 * server is told when the device is online. A favorites-updated broadcast is sent at the end. Any
 * exception is printed and swallowed, so the steps after it, including the broadcast, are skipped.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.db.TemplateTable
import com.drabelix.card.maker.free.greetings.fragments.FavoritesFragment
import com.drabelix.card.maker.free.greetings.retrofit.RetrofitHelper

class FavoriteDeleteListener(
    val fragment: FavoritesFragment,
    val position: Int
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        // This runs outside the try, so a null dialog throws here and is not caught below.
        di!!.dismiss()

        try {
            // Every entry is assumed to be a TemplateTable; any other type throws and goes to the
            // catch, so no broadcast is sent.
            val templateTable: TemplateTable = fragment.favoriteItems.get(position) as TemplateTable
            if (isFavoriteTemplate(templateTable.templateName)) {
                val favoriteTemplate: TemplateTable? = findFavoriteTemplate(templateTable.templateName)
                if (favoriteTemplate != null) {
                    // If template files with this name remain, the row is kept with its favorite
                    // flag cleared; without them the row is deleted.
                    if (TemplateFiles
                            .hasTemplateNamed(fragment.requireActivity(), templateTable.templateName)
                    ) {
                        favoriteTemplate.isFavorite = 0
                        favoriteTemplate.save()
                    } else {
                        favoriteTemplate.delete()
                    }
                    // The item is removed from the backing list before the adapter is notified, so
                    // the adapter already sees the new size.
                    fragment.favoriteItems.removeAt(position)
                    fragment.adapter!!.notifyItemRangeRemoved(position, 1)
                    // Rebinds the items from the removed position onward so that each one picks up
                    // its shifted position.
                    fragment.adapter!!.notifyItemRangeChanged(position, fragment.favoriteItems.size, null)
                    if (fragment.favoriteItems.size == 0) {
                        (fragment.findCachedViewById(ViewIds.textViewEmptyFavorite) as AppCompatTextView)
                            .visibility = View.VISIBLE
                        (fragment.findCachedViewById(ViewIds.textViewEmptyFavorite) as AppCompatTextView).setText(
                            MyApplication.getInstance().context!!.getString(R.string.no_favorites)
                        )
                    } else {
                        (fragment.findCachedViewById(ViewIds.textViewEmptyFavorite) as AppCompatTextView)
                            .visibility = View.GONE
                    }
                    val activity: Activity = fragment.requireActivity()
                    // This stays false if the connectivity query throws, so an unknown state means
                    // no server call.
                    var internetAvailable: Boolean = false
                    try {
                        val cm: ConnectivityManager =
                            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        if (cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected) {
                            internetAvailable = true
                        }
                    } catch (e: java.lang.Exception) {
                        // connectivity state unknown: treated as offline
                    }

                    if (internetAvailable) {
                        // Offline, only the local change is made, and nothing here retries the
                        // server call later.
                        RetrofitHelper().sendDislike(templateTable.serverId)
                    }
                }
            }

            // Sent even when the template was not a favorite, because this sits outside the
            // favorite check.
            val callback = Intent()
            callback.action = Constants.ACTION_FAVORITES_UPDATED
            fragment.requireActivity().sendBroadcast(callback)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
