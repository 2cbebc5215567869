/*
 * Handles a tap on a card in the CardsFragment list. After a 600 ms debounce kept in the shared
 * AppConstants.lastClickTime, it looks up the card's stored TemplateTable row and decides what the
 * tap does. The template opens at once when isStoredFlagSet is true or the template file exists.
 * Otherwise paid cards lead to ProSaleActivity or ProActivity. Locked cards show a confirmation
 * dialog, whose positive button is a WatchAdClickListener, but only when online. All other cards
 * open.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.View
import android.view.Window
import android.widget.AdapterView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.db.TemplateTable
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment
import com.drabelix.card.maker.free.greetings.fragments.DismissClickListener
import com.drabelix.card.maker.free.greetings.main.MainActivity
import com.drabelix.card.maker.free.greetings.main.ProActivity
import com.drabelix.card.maker.free.greetings.main.ProSaleActivity
import com.drabelix.card.maker.free.greetings.model.DataBean
import com.reactiveandroid.query.Select

class TemplateClickListener(fragment: CardsFragment) : AdapterView.OnItemClickListener {

    val fragment: CardsFragment = fragment

    override fun onItemClick(av: AdapterView<*>?, v: View?, position: Int, id: Long) {
        // Ignore clicks that come within 600 ms of the last accepted one
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // Worked case: with the last accepted tap at 10 000 ms, a tap at 10 450 ms gives 450 < 600
        // and is dropped without updating lastClickTime. A tap at 10 600 ms is accepted and
        // becomes the new reference.
        val enable_click_b2 = if (elapsedRealtime - AppConstants.lastClickTime >= 600L) {
            AppConstants.lastClickTime = SystemClock.elapsedRealtime()
            true
        } else {
            false
        }
        if (enable_click_b2) {
            // The cast assumes the entry of fragment.cards at position is a DataBean. Any other
            // type throws a ClassCastException, which nothing here catches.
            val card2: DataBean = fragment.cards[position] as DataBean
            val templateTable_name = card2.title
            var templateRow2: TemplateTable? = null
            try {
                // A failed lookup is printed and leaves the row null, so the card keeps its own
                // lock value.
                templateRow2 = Select.from(TemplateTable::class.java).where("templateName = ?", templateTable_name).fetchSingle()
            }catch (e : Exception){
                e.printStackTrace()
            }
            // The stored lock is copied only when the file exists, and in that case the template
            // opens below anyway. The copy therefore does not change this tap's outcome, but it
            // updates the same object held in fragment.cards.
            if (templateRow2 != null && TemplateFiles.hasTemplateFile(fragment.requireActivity(), card2)) {
                card2.lock = templateRow2.isLock
                (fragment.cards[position] as DataBean).lock = templateRow2.isLock
            }
            card2.adapterPosition = position
            val cond3 : Boolean = MyApplication.getInstance().isStoredFlagSet
            val hasFile1 : Boolean = TemplateFiles.hasTemplateFile(fragment.requireActivity(), card2)
            // When isStoredFlagSet is true or the file exists, the template opens whatever the
            // paid and lock values are.
            if (cond3 or hasFile1) {
                fragment.openTemplate(card2)
                return
            } else if (card2.paid == 1){
                // disableSaleIfExcluded chooses between the two pro screens: true leads to
                // ProSaleActivity.
                if (MyApplication.getInstance().disableSaleIfExcluded()){
                    fragment.startActivity(Intent(fragment.requireContext(), ProSaleActivity::class.java))
                }else {
                    fragment.startActivity(Intent(fragment.requireContext(), ProActivity::class.java))
                }
            } else if (card2.lock == 1) {
                // Connectivity is checked only for locked cards. When offline, nothing opens.
                var isOnline = false
                isOnline = try {
                    val cm = fragment.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
                } catch (e: Exception) {
                    false
                }
                if (isOnline) {
                    try {
                        val dialogBuilder = AlertDialog.Builder(fragment.requireContext())
                        dialogBuilder.setMessage(fragment.getString(R.string.watch_ad))
                        dialogBuilder.setPositiveButton(
                            fragment.getString(R.string.label_sure), WatchAdClickListener(
                                fragment,
                                card2
                            )
                        )
                        dialogBuilder.setNegativeButton(
                            fragment.getString(R.string.label_no),
                            DismissClickListener
                        )
                        val b = dialogBuilder.create()
                        // requestWindowFeature is called before show, because window features must
                        // be set before the dialog's content is created.
                        b.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        b.show()
                        // The button colours are set after show, because getButton only returns
                        // the buttons once the dialog has been created.
                        b.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(fragment.requireContext(),R.color.black))
                        b.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.LTGRAY)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (fragment.listMode != 0) {
                    // Casts the fragment's context to MainActivity, so hosting the fragment in any
                    // other context makes this throw.
                    val activity = fragment.requireContext() as MainActivity
                    activity.showToast(
                        MyApplication.getInstance()
                            .context!!
                            .getString(R.string.no_internet)
                    )
                }
            } else {
                // Free, unlocked cards without a local file open directly.
                fragment.openTemplate(card2)
                return
            }
        }
    }

}
