/*
 * Shows the home list of card categories and keeps it in sync with shared promo data. A page-one
 * load rebuilds the items list: one extra-promo row per extra promo bean, then the promo beans,
 * then the categories, with a header row possibly added at index 0. That list is handed to a new
 * HomeAdapter, while later pages are handed to PopulateTask instead. The categories come from a
 * cached response when one exists, otherwise from the server. The coroutine job and the broadcast
 * receiver are set up in onViewCreated and released in onDestroyView; the isReceiverRegistered
 * flag pairs the register and unregister calls.
 */
package com.drabelix.card.maker.free.greetings.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.GsonBuilder
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.adapters.HomeAdapter
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.main.MainActivity
import com.drabelix.card.maker.free.greetings.model.AllCardResponse
import com.drabelix.card.maker.free.greetings.model.DataBean
import com.drabelix.card.maker.free.greetings.retrofit.RetrofitHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.json.JSONArray
import retrofit2.Response
import unnamed.AppConstants
import unnamed.BaseFragment
import unnamed.CacheBannersTask
import unnamed.HideEmptyTask
import unnamed.HomeListInserter
import unnamed.HomeRefreshListener
import unnamed.LoadMoreListener
import unnamed.PopulateTask
import unnamed.HomeRefreshTask
import unnamed.HomeCardsCallback
import unnamed.RetryLoadTask
import unnamed.ScrollToTopTask
import unnamed.SearchClearTask
import unnamed.SearchCloseClickListener
import unnamed.SearchCloseClickListener3
import unnamed.SearchEditorActionListener
import unnamed.SearchFocusChangeListener
import unnamed.SearchItemClickListener
import unnamed.SearchTextWatcher3
import unnamed.ViewIds
import unnamed.VisibilityTask
import kotlin.coroutines.CoroutineContext

open class HomeFragment : BaseFragment(), CoroutineScope
{
    // Stays null until the first page-one populateList call, which replaces it with a fresh
    // adapter each time, so readers such as the receiver must null-check it.
    var discoverAdapter: HomeAdapter? = null
    // Assigned in onViewCreated before anything is launched, because coroutineContext reads it;
    // using the scope earlier throws UninitializedPropertyAccessException.
    lateinit var job: Job
    // Coroutines launched from this fragment run on the main thread and are all cancelled together
    // when onDestroyView cancels job.
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    init {
        HomeFragmentExceptionHandler(CoroutineExceptionHandler.Key)
    }

    // Typed as Any, but refreshHeaderItem casts every element to DataBean, so only DataBean rows
    // may be added; a different type throws inside its try block, and the exception is only
    // printed.
    val items: ArrayList<Any> = ArrayList()

    // Handles each action with its own branch; ACTION_HOME_NOTIFY and ACTION_HOME_SIGNAL are in
    // the registered filter but reach no branch here, so they are ignored.
    val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            try {
                if (intent != null) {
                    if (intent.action == AppConstants.ACTION_REFRESH_ITEMS) {
                        discoverAdapter?.let {
                            if (items.size > 0) {
                                // Rebinds every current row, then re-runs the header rule, which
                                // may add or remove the header row.
                                it.notifyItemRangeChanged(0, items.size)
                                refreshHeaderItem(true)
                            }
                        }
                    } else if (intent.action == AppConstants.ACTION_RELOAD_CATEGORIES) {
                        loadCachedCategories()
                    } else if (intent.action == AppConstants.ACTION_REFRESH_HEADER) {
                        refreshHeaderItem(true)
                    } else if (intent.action == AppConstants.ACTION_CLEAR_SEARCH) {
                        // The view is null once it has been destroyed, so the whole clear is
                        // skipped in that case.
                        val editText = view?.findViewById<AppCompatEditText>(ViewIds.textViewSearchTag)
                        if (editText != null) {
                            editText.setText("")
                            editText.clearFocus()
                            // The cast requires the host activity to be MainActivity; any other
                            // host throws, and the catch below only prints the exception.
                            val mainActivity = requireActivity() as MainActivity
                            mainActivity.onSearchCleared()
                            requireView().findViewById<AppCompatImageView>(ViewIds.imageViewSearchTag).setImageResource(R.drawable.ic_search)
                            requireView().findViewById<AppCompatImageView>(ViewIds.imageViewSearchTagClose).visibility = View.GONE
                        }
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_home, container, false)


    override fun onDestroyView() {
        // Cancelling first stops the launched setup coroutine from touching a view that is going
        // away.
        job.cancel()
        if (isReceiverRegistered) {
            // The flag is cleared before unregistering, so a second pass does not unregister the
            // same receiver again.
            isReceiverRegistered = false
            requireContext().unregisterReceiver(broadcastReceiver)
        }
        call?.cancel()
        super.onDestroyView()
    }

    // Marks the application's promo bean as a header and puts it at index 0. When scroll is false,
    // the adapter is not notified; populateList relies on this because it creates the adapter
    // after the insert, so the new adapter already sees the row.
    fun addHeaderItem(scroll: Boolean) {
        try {
            val promoBean = MyApplication.getInstance().getPromoBean()
            if (promoBean != null) {
                promoBean.viewType = AppConstants.VIEW_TYPE_HEADER
                items.add(0, promoBean)
                if (scroll) {
                    discoverAdapter?.let { adapter ->
                        adapter.notifyItemInserted(0)
                        // The 500 ms delay lets the insertion be laid out before ScrollToTopTask
                        // runs.
                        requireView().findViewById<RecyclerView>(ViewIds.recyclerViewDiscover).postDelayed(ScrollToTopTask(this@HomeFragment), 500)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // With the stored flag set, removes one header row, or none if there is none. Otherwise it
    // adds a header only when the list is non-empty and has no header yet. Example: 5 rows with
    // the header at 0 and the flag set: the loop runs from 4 down to 0 and removes row 0, then
    // notifies removal of (0, 1) and a change of (0, 4).
    fun refreshHeaderItem(scroll: Boolean) {
        try {
            if (MyApplication.getInstance().isStoredFlagSet) {
                // Scanning backwards means the header with the highest index is the one removed,
                // and the break stops after a single removal.
                for (i in items.size - 1 downTo 0) {
                    if ((items[i] as DataBean).viewType == AppConstants.VIEW_TYPE_HEADER) {
                        items.removeAt(i)
                        discoverAdapter!!.notifyItemRangeRemoved(i, 1)
                        discoverAdapter!!.notifyItemRangeChanged(i, items.size)
                        break
                    }
                }
            } else {
                var containsHeader = false
                var i = 0
                val len = items.size
                // The loop does not stop at the first match; it only records whether any row is a
                // header.
                while (i < len) {
                    if ((items[i] as DataBean).viewType == AppConstants.VIEW_TYPE_HEADER) {
                        containsHeader = true
                    }
                    i++
                }
                if (items.size == 0) {
                    return
                }

                if (containsHeader) {
                    return
                }

                addHeaderItem(scroll)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    // Sends the request for the current page. Any earlier categories call is cancelled first, so
    // only this request's callback drives the list.
    fun fetchCategories(setProgress: Boolean) {
        try {
            isLoading = true
            call?.cancel()
            // The pull-to-refresh spinner is shown only for the first page; later pages rely on
            // the adapter's load-more flow.
            if (pageNumber == 1) {
                requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayoutHome).isRefreshing = setProgress
            }
            val params = retrofitHelper.buildParams()
            // Example: with pageNumber 3 the request asks for page "3" with PAGE_LIMIT rows. It
            // also asks for each row's subcategories, sorted by sort, capped at CHILD_LIMIT.
            params["limit"] = AppConstants.PAGE_LIMIT.toString()
            params["page"] = pageNumber.toString()
            params["order_by"] = "sort"
            params["order_by_type"] = "asc"
            params["with_child"] = "subcategories"
            params["child_order_by"] = "sort"
            params["child_order_by_type"] = "asc"
            params["child_limit"] = AppConstants.CHILD_LIMIT.toString()
            params["filter"] = "active"
            val where = JSONArray()
            where.put(retrofitHelper.makeCondition("status", "=", "1"))
            // The where filter is a JSON array of conditions; here it keeps only rows with status
            // 1.
            params["where"] = where.toString()
            call = retrofitHelper.getApi().fetchByPath("categories".trim(), params)
            retrofitHelper.enqueueCall(call!!, object : RetrofitHelper.ResponseCallback {
                override fun onSuccess(body: Response<ResponseBody>) {
                    view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayoutHome)?.isRefreshing = false
                    try {
                        val response = body.body()?.string()
                        // Only the first page's raw body is cached, and that cache is what
                        // loadCachedCategories shows on the next start. A null body makes the !!
                        // throw, so nothing is cached or shown.
                        if (pageNumber == 1) {
                            responseStorage.setValue(AppConstants.KEY_CATEGORIES_CACHE, response!!)
                        }
                        val gson = GsonBuilder().enableComplexMapKeySerialization().serializeNulls().generateNonExecutableJson().disableHtmlEscaping().setLenient().setPrettyPrinting().create()
                        val dat1 = gson.fromJson(response, AllCardResponse::class.java)
                        // A false status with an empty list shows the no-data text. With rows
                        // already present, it only clears isLoading, and the existing rows stay.
                        if (dat1.status) {
                            totalCount = dat1.count
                            populateList(dat1.data)
                        } else {
                            isLoading = false
                            if (items.size == 0) {
                                isDataLoaded = false
                                requireView().findViewById<AppCompatButton>(ViewIds.buttonEmptyHome).visibility = View.GONE
                                requireView().findViewById<AppCompatTextView>(ViewIds.textViewEmptyHome).visibility = View.VISIBLE
                                requireView().findViewById<AppCompatTextView>(ViewIds.textViewEmptyHome).text = getString(R.string.no_data_found)
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                }

                override fun onFailure(errorCode: Int, errorMessage: String?) {
                    try {
                        view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayoutHome)?.isRefreshing = false
                        val handler = Handler()
                        // Retries through RetryLoadTask after 2 s, passing the error code along.
                        handler.postDelayed(RetryLoadTask(errorCode, this@HomeFragment), 2000)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                }
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    // Always resets pageNumber to 1. A non-empty cache is shown at once without a network request,
    // while an empty cache triggers fetchCategories with the spinner. A null cache value makes the
    // !! throw, and then neither path runs.
    fun loadCachedCategories() {
        try {
            val response = responseStorage.getValue(AppConstants.KEY_CATEGORIES_CACHE)!!
            pageNumber = 1
            if (response.isNotEmpty()) {
                val gson = GsonBuilder().enableComplexMapKeySerialization().serializeNulls().generateNonExecutableJson().disableHtmlEscaping().setLenient().setPrettyPrinting().create()
                val dat1 = gson.fromJson(response, AllCardResponse::class.java)
                totalCount = dat1.count
                populateList(dat1.data)
                isLoading = false
                isDataLoaded = true
            } else {
                fetchCategories(true)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * 1. Hide keyboard
     * 2. Clear search input
     */
    fun clearSearch() {
        try {
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireView().findViewById<ConstraintLayout>(ViewIds.layoutHomeParent).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            requireView().findViewById<AppCompatEditText>(ViewIds.textViewSearchTag).setText("")
            // Posting runs SearchClearTask after the setText above has been handled on the view's
            // message queue.
            requireView().findViewById<AppCompatEditText>(ViewIds.textViewSearchTag).post(SearchClearTask(this@HomeFragment))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // Page one rebuilds both the list and the adapter. Example: with 2 extra promos, 3 promo beans
    // and 10 categories, there are 15 rows, or 16 if refreshHeaderItem adds a header at 0. Any
    // other page is handed to PopulateTask with the new rows.
    fun populateList(dat: ArrayList<DataBean>) {
        try {
            if (pageNumber == 1) {
                items.clear()

                for(i in 0 until MyApplication.getInstance().getExtraPromoBeans().size) {
                    // Each extra promo bean is wrapped as the only subcategory of its own
                    // EXTRA_PROMO row.
                    DataBean(AppConstants.VIEW_TYPE_EXTRA_PROMO).apply {
                        subcategories.clear()
                        subcategories.add(0, MyApplication.getInstance().getExtraPromoBeans()[i])
                        items.add(this)
                    }
                }

                if (MyApplication.getInstance().getPromoBeans().size > 0) {
                    items.addAll(MyApplication.getInstance().getPromoBeans())
                }

                items.addAll(dat)
                if (items.size == 0) {
                    requireView().findViewById<AppCompatButton>(ViewIds.buttonEmptyHome).visibility = View.GONE
                    requireView().findViewById<AppCompatTextView>(ViewIds.textViewEmptyHome).visibility = View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(ViewIds.textViewEmptyHome).text = getString(R.string.no_data_found)
                } else {
                    requireView().findViewById<AppCompatButton>(ViewIds.buttonEmptyHome).visibility = View.GONE
                    requireView().findViewById<AppCompatTextView>(ViewIds.textViewEmptyHome).visibility = View.GONE
                    // The header is added before the adapter exists, so no notify is needed; see
                    // addHeaderItem.
                    refreshHeaderItem(false)
                }
                // Measures its children automatically and reports vertical scrolling only.
                val layoutManager = object : LinearLayoutManager(requireActivity()) {
                    override fun isAutoMeasureEnabled(): Boolean {
                        return true
                    }

                    override fun canScrollHorizontally(): Boolean {
                        return false
                    }

                    override fun canScrollVertically(): Boolean {
                        return true
                    }
                }
                requireView().findViewById<RecyclerView>(ViewIds.recyclerViewDiscover).layoutManager = layoutManager
                requireView().findViewById<RecyclerView>(ViewIds.recyclerViewDiscover).setHasFixedSize(true)
                discoverAdapter = HomeAdapter(requireActivity(), items, requireView().findViewById<RecyclerView>(ViewIds.recyclerViewDiscover))
                requireView().findViewById<ProgressBar>(ViewIds.progressBarHome).visibility = View.GONE
                // A zero change duration makes the item-change animations triggered by
                // notifyItemRangeChanged take no time.
                requireView().findViewById<RecyclerView>(ViewIds.recyclerViewDiscover).itemAnimator!!.changeDuration = 0
                requireView().findViewById<RecyclerView>(ViewIds.recyclerViewDiscover).adapter = discoverAdapter
                requireView().findViewById<RecyclerView>(ViewIds.recyclerViewDiscover).setItemViewCacheSize(20)
                discoverAdapter!!.setOnItemClickListener(SearchItemClickListener(this@HomeFragment))
                discoverAdapter!!.loadMoreListener = object : LoadMoreListener {
                    override fun onLoadMore() {
                        // Loading the next page is posted rather than run inside the adapter's
                        // callback.
                        requireView().findViewById<RecyclerView>(ViewIds.recyclerViewDiscover).post(HomeRefreshTask(this@HomeFragment))
                    }
                }

                requireView().findViewById<RecyclerView>(ViewIds.recyclerViewDiscover).setOnTouchListener(KeyboardDismissTouchListener())

                discoverAdapter!!.listener = object : HomeAdapter.ActionListener {
                    override fun onAction() {
                        clearSearch()
                    }
                }

                // Returns the list to the top shortly after the new adapter is attached.
                requireView().findViewById<RecyclerView>(ViewIds.recyclerViewDiscover).postDelayed(ScrollToTopTask(this@HomeFragment), 50)
                // Resetting both flags lets the adapter's load-more and this fragment's loading
                // checks start again.
                discoverAdapter!!.loadingMore = false
                isLoading = false
            } else {
                requireView().findViewById<ProgressBar>(ViewIds.progressBarHome).visibility = View.GONE
                requireView().findViewById<RecyclerView>(ViewIds.recyclerViewDiscover).post(PopulateTask(this@HomeFragment, dat))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Asks the server for the featured categories (home_featured = 1) with their subcategories (the
     * strip of the cards screen a banner opens); HomeCardsCallback keeps them
     * as the discover banners shown at the top of the list. A helper of its own is used because a
     * RetrofitHelper reports every response to the callback it was given last.
     */
    fun fetchDiscoverBanners() {
        try {
            // No limit or page parameters are set here, unlike fetchCategories.
            val params = retrofitHelper.buildParams()
            params["order_by"] = "sort"
            params["order_by_type"] = "asc"
            params["with_child"] = "subcategories"
            params["filter"] = "active"
            val where = JSONArray()
            where.put(retrofitHelper.makeCondition("status", "=", "1"))
            where.put(retrofitHelper.makeCondition("home_featured", "=", "1"))
            params["where"] = where.toString()
            val bannersHelper = RetrofitHelper()
            bannersHelper.enqueueCall(bannersHelper.getApi().fetchByPath("categories", params), HomeCardsCallback(this@HomeFragment))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // The search field is cleared and the keyboard hidden each time the fragment resumes.
        clearSearch()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new Job per view, because the previous one was cancelled in onDestroyView.
        job = Job()
        launch(Dispatchers.Main) {
            // The cached categories are shown first; the featured banners are then requested in
            // the background and arrive later through HomeCardsCallback.
            loadCachedCategories()
            fetchDiscoverBanners()
            withContext(Dispatchers.IO) {
            }


            requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayoutHome).setOnRefreshListener(HomeRefreshListener(this@HomeFragment))
            try {
                var imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(requireView().findViewById<CardView>(ViewIds.cardViewSearchTag).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                requireView().findViewById<AppCompatEditText>(ViewIds.textViewSearchTag).addTextChangedListener(SearchTextWatcher3(this@HomeFragment))
                requireView().findViewById<AppCompatImageView>(ViewIds.imageViewSearchTag).setOnClickListener(SearchCloseClickListener3(this@HomeFragment))

                requireView().findViewById<AppCompatEditText>(ViewIds.textViewSearchTag).onFocusChangeListener = SearchFocusChangeListener(this@HomeFragment)
                requireView().findViewById<AppCompatEditText>(ViewIds.textViewSearchTag).setOnEditorActionListener(SearchEditorActionListener(this@HomeFragment))
                requireView().findViewById<AppCompatImageView>(ViewIds.imageViewSearchTagClose).setOnClickListener(SearchCloseClickListener(this@HomeFragment))
                // The search field is made enabled and focusable in touch mode so that tapping it
                // can bring up the keyboard.
                requireView().findViewById<AppCompatEditText>(ViewIds.textViewSearchTag).isEnabled = true
                requireView().findViewById<AppCompatEditText>(ViewIds.textViewSearchTag).isFocusable = true
                requireView().findViewById<AppCompatEditText>(ViewIds.textViewSearchTag).isFocusableInTouchMode = true

                imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(requireView().findViewById<CardView>(ViewIds.cardViewSearchTag).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            // Registers the receiver once per view lifetime; onDestroyView clears the flag and
            // unregisters it.
            if (isReceiverRegistered.not()) {
                val filter = IntentFilter()
                filter.addAction(AppConstants.ACTION_REFRESH_ITEMS)
                filter.addAction(AppConstants.ACTION_RELOAD_CATEGORIES)
                filter.addAction(AppConstants.ACTION_REFRESH_HEADER)
                filter.addAction(AppConstants.ACTION_HOME_NOTIFY)
                filter.addAction(AppConstants.ACTION_HOME_SIGNAL)
                filter.addAction(AppConstants.ACTION_CLEAR_SEARCH)
                requireContext().registerReceiver(broadcastReceiver, filter)
                isReceiverRegistered = true
            }
        }
    }

    // Hides the keyboard on each touch-down on the list and returns false, so the list still gets
    // the touch and scrolls normally.
    inner class KeyboardDismissTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (event != null) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(requireView().findViewById<ConstraintLayout>(ViewIds.layoutHomeParent).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
            return false
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Acts only when visibility actually changes, so repeated calls with the same value do
        // nothing.
        if (isUserVisible != isVisibleToUser) {
            isUserVisible = isVisibleToUser
            if (isVisibleToUser) {
                view?.findViewById<AppCompatTextView>(ViewIds.textViewEmptyHome)?.visibility = View.GONE

                // A no-argument Handler posts to the calling thread's looper, here after a 500 ms
                // delay.
                Handler().postDelayed(VisibilityTask(this@HomeFragment), 500)
            } else {
                view?.findViewById<AppCompatTextView>(ViewIds.textViewEmptyHome)?.visibility = View.GONE
                try {
                    // Becoming hidden cancels the pending categories call and schedules
                    // HideEmptyTask 2 s later.
                    call?.cancel()
                    Handler().postDelayed(HideEmptyTask(this@HomeFragment), 2000)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    companion object {

        const val INITIAL_VALUE = 0

        @JvmStatic
        fun cacheDiscoverItems(fragment: HomeFragment, discoverItems: ArrayList<DataBean>) {
            try {
                MyApplication.getInstance().getPromoBeans().clear()
                MyApplication.getInstance().getPromoBeans().addAll(discoverItems)
                fragment.view?.findViewById<RecyclerView>(ViewIds.recyclerViewDiscover)
                        ?.postDelayed(HomeListInserter(fragment), 500)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }

        }

        @JvmStatic
        fun cacheDiscoverBanners(fragment: HomeFragment, discoverBanners: ArrayList<DataBean>) {
            try {
                MyApplication.getInstance().getExtraPromoBeans().clear()
                MyApplication.getInstance().getExtraPromoBeans().addAll(discoverBanners)
                fragment.view?.findViewById<RecyclerView>(ViewIds.recyclerViewDiscover)
                        ?.postDelayed(CacheBannersTask(fragment), 100)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }

        }
    }
}
