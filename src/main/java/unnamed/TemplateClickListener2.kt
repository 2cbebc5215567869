/*
 * Handles a tap on a search result card. It drops taps that come too fast and refreshes the card's
 * lock value from its stored template row. It then opens the template, sends the user to an
 * upgrade screen, offers a watch-ad dialog, or opens the template directly. The fragment's cards
 * list is the shared state: position indexes into it, and the DataBean taken from it is updated
 * before any branch runs.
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
import com.drabelix.card.maker.free.greetings.main.ProActivity
import com.drabelix.card.maker.free.greetings.main.ProSaleActivity
import com.drabelix.card.maker.free.greetings.model.DataBean
import com.reactiveandroid.query.Select

class TemplateClickListener2(private val fragment: SearchCardsFragment) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        // Clicks within 600 ms of the last one are dropped. The timestamp lives in AppConstants, so
        // every user of it shares the same debounce.
        if (elapsedRealtime - AppConstants.lastClickTime >= 600) {
            AppConstants.lastClickTime = SystemClock.elapsedRealtime()
        } else {
            return
        }
        // Assumes position is a valid index into fragment.cards; a position outside the list
        // throws here.
        val dataBean: DataBean = fragment.cards.get(position) as DataBean
        val title = dataBean.title
        var template: TemplateTable? = null
        try {
            // Looks up the stored row by the card's title; a failed query is logged and treated
            // the same as no row.
            template = Select.from(TemplateTable::class.java).where("templateName=?", title).fetchSingle()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The stored lock value replaces the card's value only when a row exists and the template
        // file is present.
        if (template != null && TemplateFiles.hasTemplateFile(fragment.requireActivity(), dataBean)) {
            dataBean.lock = template.isLock
            (fragment.cards.get(position) as DataBean).lock = template.isLock
        }
        // Set before branching, so whichever path follows carries the tapped position.
        dataBean.adapterPosition = position
        // Checks run in this order: an available file or the stored flag opens the template at
        // once; otherwise paid cards (paid == 1) go to an upgrade screen; locked cards (lock == 1)
        // need a network and a confirmed ad; all remaining cards open directly.
        if (TemplateFiles.hasTemplateFile(fragment.requireActivity(), dataBean).or(MyApplication.getInstance().isStoredFlagSet)) {
            fragment.openTemplate(dataBean)
        } else if (dataBean.paid == 1) {
            val openPage: Class<out Any>?
            if (MyApplication.getInstance().disableSaleIfExcluded()) {
                openPage = ProSaleActivity::class.java
            } else {
                openPage = ProActivity::class.java
            }
            fragment.startActivity(Intent(fragment.requireContext(), openPage))
        } else if (dataBean.lock == 1) {
            val context = fragment.requireContext()
            var result = false
            try {
                // Any exception while reading connectivity leaves result false, and the dialog is
                // then skipped.
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected) {
                    result = true
                }
            } catch (ignored: Exception) {
            }
            val isNetworkAvailable = result
            // With no network nothing happens: no dialog and no message.
            if (isNetworkAvailable) {
                try {
                    val build = AlertDialog.Builder(fragment.requireContext())
                    build.setMessage(MyApplication.getInstance().context!!.getString(R.string.watch_ad))
                    // Choosing yes hands the bean and the fragment to VideoAdConfirmListener;
                    // choosing no uses the shared CancelClickListener2 instance.
                    build.setPositiveButton(MyApplication.getInstance().context!!.getString(R.string.label_sure), VideoAdConfirmListener(dataBean,fragment))
                    build.setNegativeButton(MyApplication.getInstance().context!!.getString(R.string.label_no), CancelClickListener2.INSTANCE)
                    build.create().apply {
                        // requestWindowFeature has to run before show, and getButton only returns
                        // the buttons after show, so this order is required.
                        requestWindowFeature(Window.FEATURE_NO_TITLE)
                        show()
                        getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.black))
                        getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.LTGRAY)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            fragment.openTemplate(dataBean)
        }
    }
}
