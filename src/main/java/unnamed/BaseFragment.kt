/*
 * Gives the list fragments shared plumbing: a response cache and preference helper built on first
 * use, paging fields for subclasses, one reusable progress dialog, and a network flag. The
 * fragment listens to NetworkStateMonitor from onCreate to onDestroy. Each report arrives through
 * onResult and goes on to setLoadingState, which subclasses override to react. showProgressDialog
 * and setProgressMessage share progressMessage, so text set before the dialog exists appears when
 * it opens.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.retrofit.RetrofitHelper
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * Base of the app's list fragments: the server helper and the response cache, paging state, the
 * progress dialog, and the network state, which setLoadingState receives whenever it changes.
 */
open class BaseFragment : Fragment(), BooleanCallback {
    val retrofitHelper = RetrofitHelper()
    /**
     * Lazy because requireContext throws until the fragment is attached, so these must first be
     * read after onAttach.
     */
    val responseStorage: ResponseStorage by lazy { ResponseStorage(requireContext()) }
    val preferenceHelper: PreferenceHelper by lazy { PreferenceHelper(requireContext()) }

    var isReceiverRegistered = false
    var pageNumber = 1
    var totalCount = 0
    var hasMore = false
    var isLoading = false
    var isDataLoaded = false
    var isUserVisible = false
    var call: Call<ResponseBody>? = null
    var downloadManager: ZipDownloadManager? = null

    /** Whether the network is available, as last reported by NetworkStateMonitor. */
    @JvmField
    var loadingState = true
    private var progressDialog: Dialog? = null
    private var progressMessage = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with removeListener in onDestroy, so the monitor stops calling a destroyed
        // fragment.
        NetworkStateMonitor.getInstance().addListener(this)
    }

    override fun onDestroy() {
        NetworkStateMonitor.getInstance().removeListener(this)
        super.onDestroy()
    }

    override fun onResult(result: Boolean) {
        setLoadingState(result)
    }

    /**
     * Subclasses override this to react, and loadingState is only written here, so an override
     * that skips super leaves the field stale.
     */
    open fun setLoadingState(loading: Boolean) {
        loadingState = loading
    }

    fun setProgressMessage(message: String) {
        progressMessage = message
        progressDialog?.findViewById<AppCompatTextView>(R.id.textViewProgress)?.text = message
    }

    /**
     * If the dialog is already showing, only its text changes, so repeated calls never stack
     * dialogs. Otherwise a new dialog is built that the user cannot cancel, so only
     * dismissProgressDialog closes it.
     */
    fun showProgressDialog(message: String = progressMessage) {
        try {
            progressMessage = message
            if (progressDialog?.isShowing == true) {
                setProgressMessage(message)
                return
            }
            val dialog = Dialog(requireActivity())
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_progress_loading)
            dialog.setCancelable(false)
            dialog.findViewById<View>(R.id.textViewProgress)?.let { (it as AppCompatTextView).text = message }
            dialog.show()
            progressDialog = dialog
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun dismissProgressDialog() {
        try {
            progressDialog?.dismiss()
            progressDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
