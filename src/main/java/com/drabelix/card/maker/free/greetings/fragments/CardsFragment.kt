package com.drabelix.card.maker.free.greetings.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.gson.GsonBuilder
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.db.TemplateTable
import com.drabelix.card.maker.free.greetings.main.MainActivity
import com.drabelix.card.maker.free.greetings.main.ProActivity
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import com.drabelix.card.maker.free.greetings.model.AllCardResponse
import com.drabelix.card.maker.free.greetings.model.DataBean
import com.drabelix.card.maker.free.greetings.retrofit.RetrofitHelper
import com.drabelix.card.maker.free.greetings.views.snappysmoothscroller.SnapType
import com.drabelix.card.maker.free.greetings.views.snappysmoothscroller.SnappyLinearLayoutManager
import com.reactiveandroid.query.Select
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.fragment_cards.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import okhttp3.ResponseBody
import org.json.JSONArray
import retrofit2.Response
import unnamed.AppConstants
import unnamed.BaseFragment
import unnamed.AppUtils
import unnamed.BackButtonClickListener
import unnamed.CardsAdapter
import unnamed.Constants
import unnamed.InterstitialAndRewardedAdManager
import unnamed.LoadMoreListener
import unnamed.NoOpListener
import unnamed.SearchClearClickListener
import unnamed.SearchEditorActionListener3
import unnamed.SearchFocusListener
import unnamed.SearchKeyListener
import unnamed.SearchTextWatcher2
import unnamed.SubCategoryAdapter
import unnamed.SubCategoryClickListener
import unnamed.SubCategoryInitRunnable
import unnamed.TemplateFiles
import unnamed.WatchAdClickListener
import unnamed.ZipDownloadManager
import unnamed.isFavoriteTemplate
import unnamed.saveTemplate

/**
 * A fragment that is also the ZipDownloadManager listener, so template download results arrive in
 * onStatusChanged. Its coroutine scope runs on the main dispatcher, tied to a job that lives only
 * while the view exists.
 */
open class CardsFragment : BaseFragment(), ZipDownloadManager.DownloadListener, CoroutineScope {
    val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        (throwable as java.lang.Throwable).printStackTrace()
    }

    /**
     * Created in onViewCreated and cancelled in onDestroyView. Because it is lateinit, reading
     * coroutineContext before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var job: Job
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Copied from the "index" argument. 0 is the plain list, -2 is search, 2 is a single
     * subcategory, and any other value shows a category with its subcategory strip. The mode picks
     * the cache key, the sort order, the filters and the request path.
     */
    var listMode = 0
    /**
     * The category, or in mode 2 the subcategory, passed as "item". It stays null in mode 0 and in
     * search mode, and loadCards adds a category_id filter only when it is set.
     */
    var selectedItem: DataBean? = null
    var searchText: String = ""
    /**
     * Stays -1 until category mode sets it. After that it indexes subCategories, where 0 is the
     * "All" entry. Any value of 1 or more adds a subcategories filter to each request and picks a
     * subcategory cache key.
     */
    var subCategoryIndex = -1
    /**
     * Rows for cardsAdapter. The list is typed Any, but every read casts its entries to DataBean,
     * and that includes the AppConstants.LOADING_ITEM placeholder that load-more appends at the
     * end.
     */
    var cards = ArrayList<Any>()
    var subCategories = ArrayList<Any>()
    var cardsAdapter: CardsAdapter? = null
    var subCategoryAdapter: SubCategoryAdapter? = null
    /**
     * Saved by onCreateOptionsMenu so setMenuItemsVisible can show or hide the items later. While
     * it is null, setMenuItemsVisible does nothing.
     */
    var menu: Menu? = null

    /**
     * Reacts to three broadcast actions. Refresh and update only rebind every visible row, for
     * example after a favourite changes elsewhere. Reload rebuilds the list from cache and the
     * network. The receiver is registered in onViewCreated and unregistered in onDestroyView.
     */
    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                try {
                    val action = intent.action
                    if (action == AppConstants.ACTION_REFRESH_CARDS) {
                        if (cardsAdapter != null && cards.size > 0) {
                            cardsAdapter!!.notifyItemRangeChanged(0, cards.size)
                        }
                    } else if (action == AppConstants.ACTION_RELOAD_CARDS) {
                        // Search mode has no cache key and takes its query from the text box, so a
                        // reload broadcast leaves its results alone.
                        if (listMode != -2) {
                            reloadCards()
                        }
                    } else if (action == AppConstants.ACTION_UPDATE_CARDS) {
                        if (cardsAdapter != null && cards.size > 0) {
                            cardsAdapter!!.notifyItemRangeChanged(0, cards.size)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The order of steps matters here. The job is created before anything can launch in this
     * scope. The receiver is registered once, guarded by isReceiverRegistered. The mode-specific
     * views are set up before reloadCards, which reads listMode, selectedItem and
     * subCategoryIndex.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        job = Job()
        imageViewToTheTop.visibility = View.GONE
        fabToTheTop.hide()
        // The flag prevents a second registration of the same receiver, and onDestroyView clears
        // it when it unregisters.
        if (!isReceiverRegistered) {
            val filter = IntentFilter()
            filter.addAction(AppConstants.ACTION_REFRESH_CARDS)
            filter.addAction(AppConstants.ACTION_RELOAD_CARDS)
            filter.addAction(AppConstants.ACTION_UPDATE_CARDS)
            requireActivity().registerReceiver(receiver, filter)
            isReceiverRegistered = true
        }
        if (arguments != null) {
            // A missing "index" gives 0, which is the plain list mode.
            listMode = arguments!!.getInt("index", 0)
            if (listMode == -2) {
                // Search mode shows the search bar and hides the toolbar and the bottom packs
                // layout. Nothing loads until there is search text.
                searchText = arguments!!.getString("searchText", "")

                searchLayout.visibility = View.VISIBLE
                toolBarCards.visibility = View.GONE
                layoutBottomPacks.visibility = View.GONE

                val params =
                    imageViewToTheTop.layoutParams as ConstraintLayout.LayoutParams
                // The margin is 12 dp converted with the system display density and rounded. At a
                // density of 2.75 that gives 33 px.
                val metrics = Resources.getSystem().displayMetrics
                val padding = 12f
                params.bottomMargin = (metrics.density * padding).roundToInt()
                imageViewToTheTop.layoutParams = params
                // With false, updateFabMargins sets a 26 dp bottom margin on the floating button.
                // With true it sets 76 dp.
                updateFabMargins(false)

                try {
                    editTextSearchTag.addTextChangedListener(SearchTextWatcher2(this))
                    imageViewSearchTag.setOnClickListener(BackButtonClickListener(this))
                    imageViewSearchTagClose.setOnClickListener(SearchClearClickListener(this))
                    editTextSearchTag.onFocusChangeListener = SearchFocusListener(this)
                    editTextSearchTag.setOnEditorActionListener(SearchEditorActionListener3(this))
                    // The root view is made focusable and given focus so the key listener set on
                    // it gets key events while the search bar is showing.
                    this.view!!.isFocusableInTouchMode = true
                    this.view!!.requestFocus()
                    this.view!!.setOnKeyListener(SearchKeyListener(this))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // When search text is passed in, it is put in the box, the keyboard is hidden and
                // page 1 is requested right away. Text made only of spaces trims to empty, so it
                // triggers no request.
                if (searchText.isNotEmpty()) {
                    editTextSearchTag.setText(searchText)
                    // hide the keyboard
                    val inputMethodManager =
                        requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(imageViewSearchTagClose.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    if (editTextSearchTag.text.toString().trim().isNotEmpty()) {
                        pageNumber = 1
                        loadCards(true)
                    }
                }
            } else if (listMode == 2) {
                // Mode 2 is a single subcategory. It has a toolbar titled with the item's name, no
                // strip and no bottom packs.
                selectedItem = arguments!!.getSerializable("item") as DataBean
                toolBarCards.visibility = View.VISIBLE
                layoutBottomPacks.visibility = View.GONE

                val params =
                    imageViewToTheTop.layoutParams as ConstraintLayout.LayoutParams
                val metrics = Resources.getSystem().displayMetrics
                val padding = 12f
                params.bottomMargin = (metrics.density * padding).roundToInt()
                imageViewToTheTop.layoutParams = params
                updateFabMargins(false)

                (activity as MainActivity).setSupportActionBar(toolBarCards)
                (activity as MainActivity).supportActionBar!!.title = ""
                (activity as MainActivity).supportActionBar!!.subtitle = ""
                // The toolbar's navigation icon acts like the system back button.
                toolBarCards.setNavigationOnClickListener {
                    requireActivity().onBackPressed()
                }
                textViewCardsTitle.text = selectedItem!!.name
            } else if (listMode != 0) {
                // Category mode. The "type" argument is a position in the item's own
                // subcategories, and it is moved one place up below because "All" is inserted at
                // position 0.
                subCategoryIndex = arguments!!.getInt("type")
                selectedItem = arguments!!.getSerializable("item") as DataBean
                toolBarCards.visibility = View.VISIBLE
                layoutBottomPacks.visibility = View.VISIBLE

                val params =
                    imageViewToTheTop.layoutParams as ConstraintLayout.LayoutParams
                val metrics = Resources.getSystem().displayMetrics
                val padding = 12f
                params.bottomMargin = (metrics.density * padding).roundToInt()
                imageViewToTheTop.layoutParams = params
                updateFabMargins(false)

                (activity as MainActivity).setSupportActionBar(toolBarCards)
                (activity as MainActivity).supportActionBar!!.title = ""
                (activity as MainActivity).supportActionBar!!.subtitle = ""
                toolBarCards.setNavigationOnClickListener {
                    requireActivity().onBackPressed()
                }
                textViewCardsTitle.text = selectedItem!!.name

                try {
                    subCategories.clear()
                    // Clears the isSelected flag on every subcategory, so only the entry chosen
                    // below is marked.
                    for (i in 0 until selectedItem!!.subcategories.size) {
                        (selectedItem!!.subcategories[i] as DataBean).isSelected = false
                    }
                    val nextIndex = subCategoryIndex + 1
                    // Worked example: a type of 0 becomes index 1, the first real subcategory. A
                    // type of -1 becomes 0, the "All" entry. Any type below -1 also falls back to
                    // 0.
                    if (nextIndex > -1) {
                        subCategoryIndex = nextIndex
                    } else {
                        subCategoryIndex = 0
                    }
                    subCategories.addAll(selectedItem!!.subcategories)
                    // "All" is inserted after the real subcategories are added, which shifts them
                    // one place and matches the +1 above. If the index is past the end, the
                    // selection line throws and the catch below leaves the strip without an
                    // adapter.
                    subCategories.add(
                        0,
                        DataBean(AppConstants.ALL_SUBCATEGORY_ID, getString(R.string.label_all))
                    )
                    (subCategories[subCategoryIndex] as DataBean).isSelected = true

                    recyclerViewCardSubCategories.itemAnimator = DefaultItemAnimator()
                    recyclerViewCardSubCategories.setHasFixedSize(true)

                    val orientation = LinearLayoutManager.HORIZONTAL
                    // A horizontal strip that snaps the chosen entry to the centre, using a 500 ms
                    // overshoot animation.
                    val layoutManager = SnappyLinearLayoutManager(requireActivity(), orientation, false)
                    layoutManager.setSnapType(SnapType.CENTER)
                    layoutManager.setSnapDuration(500)
                    layoutManager.setSnapInterpolator(OvershootInterpolator())

                    recyclerViewCardSubCategories.layoutManager = layoutManager

                    subCategoryAdapter = SubCategoryAdapter(
                        requireActivity(),
                        subCategories,
                        recyclerViewCardSubCategories,
                        AppConstants.SUBCATEGORY_ITEM_TYPE
                    )
                    recyclerViewCardSubCategories.adapter = subCategoryAdapter
                    // Keeps up to 20 off-screen item views so that scrolling back does not bind
                    // them again.
                    recyclerViewCardSubCategories.setItemViewCacheSize(20)
                    subCategoryAdapter!!.setOnItemClickListener(SubCategoryClickListener(this))
                    subCategoryAdapter!!.loadMoreListener = NoOpListener()

                    // Posted, so SubCategoryInitRunnable runs on a later main-thread message,
                    // after this setup has finished and the strip has its adapter.
                    recyclerViewCardSubCategories.post(SubCategoryInitRunnable(this))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Mode 0 with arguments: the to-top image sits 72 dp above the bottom and the
                // floating button gets the 76 dp margin.
                toolBarCards.visibility = View.GONE
                layoutBottomPacks.visibility = View.GONE

                val params =
                    imageViewToTheTop.layoutParams as ConstraintLayout.LayoutParams
                val metrics = Resources.getSystem().displayMetrics
                val padding = 72f
                params.bottomMargin = (metrics.density * padding).roundToInt()
                imageViewToTheTop.layoutParams = params
                updateFabMargins(true)
            }
        } else {
            // With no arguments at all, the to-top image uses 12 dp but the floating button still
            // gets 76 dp.
            toolBarCards.visibility = View.GONE
            layoutBottomPacks.visibility = View.GONE

            val params =
                imageViewToTheTop.layoutParams as ConstraintLayout.LayoutParams
            val metrics = Resources.getSystem().displayMetrics
            val padding = 12f
            params.bottomMargin = (metrics.density * padding).roundToInt()
            imageViewToTheTop.layoutParams = params
            updateFabMargins(true)
        }

        // Only mode 1 hides the menu items here. Before onCreateOptionsMenu has run, menu is null
        // and this call does nothing, so onCreateOptionsMenu applies the visibility again.
        if (listMode == 1) {
            setMenuItemsVisible(false)
        } else {
            setMenuItemsVisible(true)
        }

        // Search results come only from the text box, never from the cache.
        if (listMode != -2) {
            reloadCards()
        }

        // Pull-to-refresh restarts at page 1, which makes setAdapter replace the list. It does
        // nothing while isLoading is set.
        swipeRefreshLayoutCards.setOnRefreshListener {
            try {
                if (!isLoading) {
                    pageNumber = 1
                    loadCards(true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // One download manager per view. Its progress and result come back through
        // onStatusChanged.
        try {
            val message = getString(R.string.download_template)
            setProgressMessage(message)

            downloadManager = ZipDownloadManager(requireActivity())
            downloadManager!!.setDownloadListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The scroll is posted to the main thread. It jumps to the first row, hides the button and
        // expands the activity's app bar without animation.
        imageViewToTheTop.setOnClickListener {
            Handler().post {
                recyclerViewCards.scrollToPosition(0)
                imageViewToTheTop.visibility = View.GONE
                (activity as MainActivity).findViewById<AppBarLayout>(R.id.appbarLayout)
                    .setExpanded(true, false)
            }
        }
    }

    /**
     * Rebuilds the list: it picks the cache key for the mode, clears the rows, resets to page 1,
     * shows any cached first page at once, and then asks the network for a fresh copy.
     */
    fun reloadCards() {
        try {
            // The key is a prefix plus the lower-cased name with spaces turned into underscores.
            // For example, a category named "Happy Birthday" with "All" selected gives
            // KEY_CATEGORY_CACHE + "happy_birthday". In mode 1, index 0 means the whole category
            // once the strip adapter exists, and -1 means it before that.
            val key = when (listMode) {
                0 -> AppConstants.KEY_CARDS_CACHE
                1 -> {
                    if (subCategoryAdapter != null) {
                        if (subCategoryIndex == 0) {
                            AppConstants.KEY_CATEGORY_CACHE +
                                    selectedItem!!.name.toLowerCase().replace(" ", "_")
                        } else {
                            AppConstants.KEY_SUBCATEGORY_CACHE +
                                    (subCategories[subCategoryIndex] as DataBean).name.toLowerCase()
                                        .replace(" ", "_")
                        }
                    } else {
                        if (subCategoryIndex == -1) {
                            AppConstants.KEY_CATEGORY_CACHE +
                                    selectedItem!!.name.toLowerCase().replace(" ", "_")
                        } else {
                            AppConstants.KEY_SUBCATEGORY_CACHE +
                                    (subCategories[subCategoryIndex] as DataBean).name.toLowerCase()
                                        .replace(" ", "_")
                        }
                    }
                }
                2 -> AppConstants.KEY_SUBCATEGORY_CACHE +
                        selectedItem!!.name.toLowerCase().replace(" ", "_")
                else -> AppConstants.KEY_SUBCATEGORY_CACHE +
                        (subCategories[subCategoryIndex] as DataBean).name.toLowerCase()
                            .replace(" ", "_")
            }
            // If the storage returns null, this throws, and the catch skips both the cached
            // display and loadCards. An empty value means there is no cached page.
            val s = responseStorage.getValue(key)!!
            // The adapter is told right away so it never holds positions for rows that were just
            // cleared.
            cards.clear()
            if (cardsAdapter != null) {
                cardsAdapter!!.notifyDataSetChanged()
            }
            pageNumber = 1

            if (s.isNotEmpty()) {
                val gson = GsonBuilder().enableComplexMapKeySerialization().serializeNulls()
                    .generateNonExecutableJson().disableHtmlEscaping().setLenient()
                    .setPrettyPrinting().create()
                // A cached page uses the same AllCardResponse shape as a live reply. Its count
                // becomes totalCount, and with pageNumber at 1 setAdapter replaces the list.
                val cardResponse = gson.fromJson(s, AllCardResponse::class.java)
                totalCount = cardResponse.count
                setAdapter(cardResponse.data)
            }

            // The refresh spinner shows only when the cache gave no rows. Otherwise the cached
            // rows stay on screen while the fresh page loads.
            loadCards(cards.size == 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the floating button's right margin to 20 dp and its bottom margin to 76 dp or 26 dp.
     * toInt truncates, so at a density of 2.625 the 26 dp margin becomes 68 px, not 68.25.
     */
    fun updateFabMargins(isRealBanner: Boolean) {
        try {
            val params = fabToTheTop.layoutParams as ConstraintLayout.LayoutParams
            val metrics = Resources.getSystem().displayMetrics
            val density = metrics.density

            if (isRealBanner) {
                params.setMargins(
                    (0f * density).toInt(),
                    (0f * density).toInt(),
                    (20f * density).toInt(),
                    (76f * density).toInt()
                )
            } else {
                params.setMargins(
                    (0f * density).toInt(),
                    (0f * density).toInt(),
                    (20f * density).toInt(),
                    (26f * density).toInt()
                )
            }

            fabToTheTop.layoutParams = params
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows or hides every item in the saved menu together. Any exception is printed and ignored.
     */
    fun setMenuItemsVisible(isMi: Boolean) {
        try {
            if (menu != null) {
                for (i in 0 until menu!!.size()) {
                    val item = menu!!.getItem(i)
                    item.isVisible = isMi
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requests page pageNumber of 30 cards. The previous call is cancelled first, so an older
     * reply cannot land after a newer one.
     */
    fun loadCards(show: Boolean) {
        try {
            buttonEmptyCards.visibility = View.GONE
            textViewEmptyCards.visibility = View.GONE

            call?.cancel()
            // Only the first page uses the pull-to-refresh spinner. Later pages show the loading
            // placeholder row that load-more adds.
            if (pageNumber == 1) {
                swipeRefreshLayoutCards.isRefreshing = show
            }
            val params = retrofitHelper.buildParams()
            params["limit"] = 30.toString()
            params["page"] = pageNumber.toString()
            // The plain list asks for random order. Every other mode asks for the newest first, by
            // created_at descending.
            if (listMode == 0) {
                params["order_by"] = "random"
            } else {
                params["order_by"] = "created_at"
                params["order_by_type"] = "desc"
            }
            params["filter"] = "active"
            params["with"] = "categories-subcategories"
            // Asks only for these fields, named in one value joined by hyphens.
            params["select"] = "id-title-preview_image-zip_file-category_id-paid-lock-status-created_at-updated_at"

            if (listMode == -2) {
                // Only tag search asks the server to include content.
                params["with_content"] = "yes"
            }

            // Every request is limited to rows with status 1 and scheduled 0, and the mode then
            // adds its own filters.
            val whereArr = JSONArray()
            whereArr.put(retrofitHelper.makeCondition("status", "=", "1"))
            whereArr.put(retrofitHelper.makeCondition("scheduled", "=", "0"))

            // In mode 2, selectedItem is a subcategory, so it filters by subcategories. In other
            // modes a non-null item filters by category_id, and modes 0 and -2 normally have no
            // item.
            if (listMode == 2) {
                whereArr.put(
                    retrofitHelper.makeCondition("subcategories", "=", selectedItem!!.id.toString())
                )
            } else {
                selectedItem?.let { item ->
                    whereArr.put(
                        retrofitHelper.makeCondition("category_id", "=", item.id.toString())
                    )
                }
            }

            // Index 0 ("All") and -1 add nothing. For example, index 2 adds the id of the second
            // real subcategory on top of the category_id filter.
            if (subCategoryIndex >= 1) {
                val subCategoryItem = subCategories[subCategoryIndex] as DataBean
                whereArr.put(
                    retrofitHelper.makeCondition("subcategories", "=", subCategoryItem.id.toString())
                )
            }

            params["where"] = whereArr.toString()

            val apiService = retrofitHelper.getApi()
            // Search sends the trimmed text in the path, so "birthday " requests
            // "search/tags/name/birthday". Every other mode requests "contents".
            val url =
                if (listMode == -2) {
                    "search/tags/name/" + editTextSearchTag.text.toString().trim()
                } else {
                    "contents".trim()
                }

            // Kept in call so the next loadCards or setLoadingState(false) can cancel it.
            call = apiService.fetchByPath(url, params)
            retrofitHelper.enqueueCall(call!!, object : RetrofitHelper.ResponseCallback {
                override fun onSuccess(body: Response<ResponseBody>) {
                    // The synthetic view reference can be null by the time the reply arrives,
                    // after the view is gone, so each access is checked.
                    if (swipeRefreshLayoutCards != null) {
                        swipeRefreshLayoutCards.isRefreshing = false
                    }

                    try {
                        // The body is read once as a string. A null body leaves it null, and for a
                        // cached page the s!! below then throws into the catch.
                        val s = body.body()?.string()

                        // save cache
                        if (pageNumber == 1 && listMode != -2) {
                            val key = when (listMode) {
                                0 -> AppConstants.KEY_CARDS_CACHE
                                1 -> {
                                    if (subCategoryAdapter != null) {
                                        if (subCategoryIndex == 0) {
                                            AppConstants.KEY_CATEGORY_CACHE +
                                                    selectedItem!!.name.toLowerCase().replace(" ", "_")
                                        } else {
                                            AppConstants.KEY_SUBCATEGORY_CACHE +
                                                    (subCategories[subCategoryIndex] as DataBean).name
                                                        .toLowerCase().replace(" ", "_")
                                        }
                                    } else {
                                        if (subCategoryIndex == -1) {
                                            AppConstants.KEY_CATEGORY_CACHE +
                                                    selectedItem!!.name.toLowerCase().replace(" ", "_")
                                        } else {
                                            AppConstants.KEY_SUBCATEGORY_CACHE +
                                                    (subCategories[subCategoryIndex] as DataBean).name
                                                        .toLowerCase().replace(" ", "_")
                                        }
                                    }
                                }
                                2 -> AppConstants.KEY_SUBCATEGORY_CACHE +
                                        selectedItem!!.name.toLowerCase().replace(" ", "_")
                                else -> AppConstants.KEY_SUBCATEGORY_CACHE +
                                        (subCategories[subCategoryIndex] as DataBean).name
                                            .toLowerCase().replace(" ", "_")
                            }
                            responseStorage.setValue(key, s!!)
                        }

                        val gson = GsonBuilder().enableComplexMapKeySerialization().serializeNulls()
                            .generateNonExecutableJson().disableHtmlEscaping().setLenient()
                            .setPrettyPrinting().create()
                        val allCardResponse = gson.fromJson(s, AllCardResponse::class.java)
                        // A reply with status true replaces or extends the rows through
                        // setAdapter, and its count updates totalCount.
                        if (allCardResponse.status) {
                            totalCount = allCardResponse.count
                            setAdapter(allCardResponse.data)
                        } else {
                            // A false status on a later page keeps the rows already shown and only
                            // refreshes the adapter. On page 1 it empties the list.
                            if (pageNumber == 1) {
                                cards.clear()
                            }
                            // When nothing is shown, the page number is rolled back while
                            // totalCount says more exist. The next load-more then requests the same
                            // page again.
                            if (cards.size == 0) {
                                if (cards.size < totalCount) {
                                    hasMore = true
                                    pageNumber--
                                } else {
                                    hasMore = false
                                }
                                buttonEmptyCards.visibility = View.GONE
                                textViewEmptyCards.visibility = View.VISIBLE
                                textViewEmptyCards.text = getString(R.string.no_data_found)
                            }
                            // If no page has ever built cardsAdapter, this throws and the catch
                            // below handles it.
                            cardsAdapter!!.notifyDataSetChanged()
                        }
                    } catch (e: Exception) {
                        if (swipeRefreshLayoutCards != null) {
                            swipeRefreshLayoutCards.isRefreshing = false
                        }
                        e.printStackTrace()
                    }
                }

                // The spinner stops at once. The error text and the page rollback wait 2000 ms on
                // a new main-thread handler, so they may run after the view is gone, which is why
                // the views are checked for null again.
                override fun onFailure(errorCode: Int, message: String?) {
                    try {
                        if (swipeRefreshLayoutCards != null) {
                            swipeRefreshLayoutCards.isRefreshing = false
                        }

                        Handler().postDelayed({
                            // An errorCode of 1000 shows the no_internet text on an empty list and
                            // calls MainActivity.showNoInternet. Any other code shows the
                            // something_wrong text, but only when the list is empty.
                            if (errorCode == 1000) {
                                if (cards.size == 0) {
                                    if (buttonEmptyCards != null) {
                                        buttonEmptyCards.visibility = View.GONE
                                        textViewEmptyCards.visibility = View.VISIBLE
                                        textViewEmptyCards.text = getString(R.string.no_internet)
                                    }
                                }

                                // The activity is used only while the fragment is still added and
                                // attached, because this block runs two seconds later.
                                if (isAdded) {
                                    if (!isDetached && activity != null) {
                                        val mainActivity = requireActivity() as MainActivity
                                        (activity as MainActivity).showNoInternet()
                                    }
                                }
                            } else if (cards.size == 0) {
                                if (buttonEmptyCards != null) {
                                    buttonEmptyCards.visibility = View.GONE
                                    textViewEmptyCards.visibility = View.VISIBLE
                                    textViewEmptyCards.text = getString(R.string.something_wrong)
                                }
                            }

                            // Worked example: load-more for page 3 fails with 60 cards plus the
                            // placeholder (61 rows) and a totalCount of 100. pageNumber drops back
                            // to 2 and hasMore stays true, so the next scroll asks for page 3
                            // again and first removes the leftover placeholder.
                            if (cards.size < totalCount) {
                                hasMore = true
                                pageNumber--
                            } else {
                                hasMore = false
                            }
                        }, 2000)
                    } catch (e: Exception) {
                        if (swipeRefreshLayoutCards != null) {
                            swipeRefreshLayoutCards.isRefreshing = false
                        }
                        e.printStackTrace()
                    }
                }
            })
        } catch (e: Exception) {
            // This covers failures while the request is being built, such as a cast of a
            // subcategory entry. It only stops the spinner.
            if (swipeRefreshLayoutCards != null) {
                swipeRefreshLayoutCards.isRefreshing = false
            }
            e.printStackTrace()
        }
    }

    /**
     * Page 1 replaces the rows and builds a new layout manager and adapter. Later pages are
     * appended on a posted message after the loading placeholder is removed. In both cases the
     * finally block calls forceGarbageCollection.
     */
    fun setAdapter(cs: ArrayList<DataBean>) {
        try {
            if (swipeRefreshLayoutCards != null) {
                swipeRefreshLayoutCards.isRefreshing = false
            }

            if (pageNumber == 1) {
                cards.clear()
                cards.addAll(cs)

                if (cards.size == 0) {
                    buttonEmptyCards.visibility = View.GONE
                    textViewEmptyCards.visibility = View.VISIBLE
                    textViewEmptyCards.text = getString(R.string.no_data_found)
                } else {
                    buttonEmptyCards.visibility = View.GONE
                    textViewEmptyCards.visibility = View.GONE
                }

                // Two vertical columns with predictive item animations turned off.
                // GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS lets the layout move items between columns
                // to close gaps left by items of uneven height.
                val layoutManager =
                    object : StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                        override fun supportsPredictiveItemAnimations(): Boolean = false
                    }
                layoutManager.gapStrategy =
                    StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS

                recyclerViewCards.layoutManager = layoutManager
                recyclerViewCards.setHasFixedSize(true)

                // A new adapter is made on every first-page load, so the click, option and
                // load-more listeners below are attached to it again each time.
                cardsAdapter = CardsAdapter(
                    requireActivity(),
                    cards,
                    recyclerViewCards,
                    AppConstants.CARD_ITEM_TYPE,
                    imageViewToTheTop
                )

                // A change duration of 0 makes notifyItemRangeChanged rebind rows with no
                // cross-fade, which matters because rows are refreshed after downloads and
                // favourites.
                recyclerViewCards.itemAnimator!!.changeDuration = 0
                recyclerViewCards.adapter = cardsAdapter
                recyclerViewCards.setItemViewCacheSize(20)

                // Taps less than 600 ms after the last tap or option click are ignored, using the
                // time stored in AppConstants.lastClickTime. Kotlin's or does not short-circuit,
                // so both the file check and the stored flag are always evaluated.
                cardsAdapter!!.setOnItemClickListener(AdapterView.OnItemClickListener { _, _, position, _ ->
                    val time = SystemClock.elapsedRealtime()
                    // ignore clicks that come too quickly after the previous one
                    if (time - AppConstants.lastClickTime >= 600) {
                        AppConstants.lastClickTime = SystemClock.elapsedRealtime()
                        val item = cards[position] as DataBean
                        // Saved on the item so onStatusChanged can refresh this row when its
                        // download finishes.
                        item.adapterPosition = position

                        if (TemplateFiles.hasTemplateFile(requireActivity(), item)
                            or MyApplication.getInstance().isStoredFlagSet
                        ) {
                            openTemplate(item)
                        } else {
                            // Without local files or the stored flag, a paid card opens
                            // ProActivity. A locked free card asks to watch an ad. Any other card
                            // goes to openTemplate, which downloads it.
                            if (item.paid == 1) {
                                startActivity(Intent(activity, ProActivity::class.java))
                            } else {
                                if (item.lock == 1) {
                                    try {
                                        // The positive button passes the item to
                                        // WatchAdClickListener. The button colours are set only
                                        // after show because AlertDialog.getButton returns null
                                        // until the dialog is shown.
                                        val dialog = AlertDialog.Builder(requireActivity())
                                        dialog.setMessage(getString(R.string.watch_ad))
                                        dialog.setPositiveButton(
                                            getString(R.string.label_sure),
                                            WatchAdClickListener(this, item)
                                        )
                                        dialog.setNegativeButton(getString(R.string.label_no)) { dialogInterface, _ ->
                                            dialogInterface.dismiss()
                                        }

                                        val alertDialog = dialog.create()
                                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                                        alertDialog.show()
                                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                                            .setTextColor(
                                                ContextCompat.getColor(
                                                    requireActivity(),
                                                    R.color.black
                                                )
                                            )
                                        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                                            .setTextColor(Color.LTGRAY)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                } else {
                                    openTemplate(item)
                                }
                            }
                        }
                    }
                })

                // Uses the same 600 ms guard as card taps. Both branches call
                // addFavourite(position), so the result does not depend on isStoredFlagSet.
                cardsAdapter!!.setOptionCallback(object : CardsAdapter.OptionCallback {
                    override fun onOptionClick(position: Int) {
                        val time = SystemClock.elapsedRealtime()
                        if (time - AppConstants.lastClickTime >= 600) {
                            AppConstants.lastClickTime = SystemClock.elapsedRealtime()
                            val item = cards[position] as DataBean
                            if (MyApplication.getInstance().isStoredFlagSet) {
                                addFavourite(position)
                            } else {
                                addFavourite(position)
                            }
                        }
                    }
                })

                // The listener acts only while hasMore is set and isLoading is not. Its work is
                // posted so list changes happen outside the callback that fired it.
                cardsAdapter!!.loadMoreListener = object : LoadMoreListener {
                    override fun onLoadMore() {
                        if (hasMore && !isLoading) {
                            recyclerViewCards.post {
                                // cards.size counts a leftover placeholder too. With a totalCount
                                // of 90, 30 rows go on to load more, while 90 rows stop here.
                                if (cards.size > 0 && cards.size < totalCount) {
                                    var isRemoveAdView = false
                                    var index = -1
                                    // The loop finds the last placeholder row, which can be left
                                    // from an earlier load-more that failed.
                                    for (i in 0 until cards.size) {
                                        val webBean = cards[i] as DataBean
                                        if (webBean.viewType == AppConstants.VIEW_TYPE_LOADING) {
                                            index = i
                                            isRemoveAdView = true
                                        }
                                    }

                                    // The stale placeholder is removed first. The posted range
                                    // change then rebinds the rows from that index onward, because
                                    // they moved.
                                    if (isRemoveAdView) {
                                        if (index != -1) {
                                            cards.removeAt(index)
                                            cardsAdapter!!.notifyItemRemoved(index)
                                            recyclerViewCards.post {
                                                cardsAdapter!!.notifyItemRangeChanged(
                                                    index,
                                                    cards.size
                                                )
                                            }
                                        }
                                    }

                                    if (hasMore) {
                                        // When offline nothing is added and pageNumber is
                                        // unchanged, so a later scroll tries again.
                                        if (isNetworkConnected(requireActivity())) {
                                            // The placeholder is appended and pageNumber is raised
                                            // before loadCards(false) runs. Going from page 1 to
                                            // page 2 with a limit of 30 asks for the next 30
                                            // cards, with no spinner.
                                            cards.add(AppConstants.LOADING_ITEM)
                                            cardsAdapter!!.notifyItemInserted(cards.size - 1)
                                            recyclerViewCards.post {
                                                cardsAdapter!!.notifyItemRangeChanged(
                                                    cards.size - 1,
                                                    cards.size
                                                )
                                            }

                                            pageNumber++
                                            loadCards(false)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Reset after every first-page build, so load-more is allowed again.
                cardsAdapter!!.loadingMore = false
                isLoading = false
                hasMore = true
            } else {
                // The append is posted so it follows any pending placeholder insert. Example: 30
                // cards plus the placeholder and 30 new cards. The placeholder at index 30 is
                // removed, the new cards are appended, and the inserted range starts at 30 and
                // covers 30 rows.
                recyclerViewCards.post {
                    if (cardsAdapter != null) {
                        var isRemoveAdView = false
                        var index = -1
                        for (i in 0 until cards.size) {
                            val webBean = cards[i] as DataBean
                            if (webBean.viewType == AppConstants.VIEW_TYPE_LOADING) {
                                index = i
                                isRemoveAdView = true
                            }
                        }

                        if (isRemoveAdView && index != -1) {
                            cards.removeAt(index)
                            cardsAdapter!!.notifyItemRemoved(index)

                            cards.addAll(cs)
                            cardsAdapter!!.notifyItemRangeInserted(
                                cards.size - cs.size,
                                cs.size
                            )

                            recyclerViewCards.post {
                                cardsAdapter!!.notifyItemRangeChanged(cards.size - cs.size, cs.size)
                            }

                            cardsAdapter!!.loadingMore = false
                        } else {
                            cards.addAll(cs)
                            cardsAdapter!!.notifyItemRangeInserted(
                                cards.size - cs.size,
                                cs.size
                            )

                            recyclerViewCards.post {
                                cardsAdapter!!.notifyItemRangeChanged(cards.size - cs.size, cs.size)
                            }

                            cardsAdapter!!.loadingMore = false
                        }
                    }

                    // hasMore is set true again whatever the size of the new page. Paging stops
                    // only through the totalCount check in onLoadMore, so an empty page still lets
                    // the next scroll ask for the page after it.
                    isLoading = false
                    hasMore = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            MyApplication.getInstance().forceGarbageCollection()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cards, container, false)
    }

    /**
     * Without this, onCreateOptionsMenu is never called and menu stays null.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setHasOptionsMenu(true)
    }

    /**
     * The callback is set before showing or loading, so every ad event reaches it. An ad that is
     * already loaded is shown at once. Otherwise loading starts and adTimeoutRunnable is scheduled
     * for 6000 ms; onAdLoaded or onAdFailed cancels it.
     */
    fun loadRewardedAd(c: DataBean) {
        try {
            MyApplication.getInstance().admobUtils.rewardedCallback = object :
                InterstitialAndRewardedAdManager.RewardedCallback {
                // Set by onAdShown, so onAdDismissed opens the template whenever the ad was shown.
                var isRewarded = false
                override fun onAdShown() {
                    try {
                        isRewarded = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onAdLoaded() {
                    cancelAdTimeout(this@CardsFragment)
                    MyApplication.getInstance().admobUtils.showRewarded(requireActivity(), getString(R.string.admob_video_id))
                    dismissProgressDialog()
                }

                // The callback is cleared before the reload starts, so events from the new load do
                // not reach this fragment. A snackbar then reports the failure.
                override fun onAdFailed() {
                    cancelAdTimeout(this@CardsFragment)
                    MyApplication.getInstance().admobUtils.rewardedCallback = null
                    MyApplication.getInstance().admobUtils.loadRewarded(getString(R.string.admob_video_id))
                    dismissProgressDialog()
                    val layout = (activity as MainActivity).findViewById<ConstraintLayout>(R.id.layoutMain)
                    val content = getString(R.string.failed_to_load_video_ad)
                    try {
                        Snackbar.make(layout, content, Snackbar.LENGTH_SHORT).show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Clears the callback, starts loading the next rewarded ad, and only then opens
                // the template.
                override fun onAdDismissed() {
                    MyApplication.getInstance().admobUtils.rewardedCallback = null
                    MyApplication.getInstance().admobUtils.loadRewarded(getString(R.string.admob_video_id))
                    try {
                        if (isRewarded) {
                            openTemplate(c)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            if (MyApplication.getInstance().admobUtils.mRewardedLoaded) {
                MyApplication.getInstance().admobUtils.showRewarded(requireActivity(), getString(R.string.admob_video_id))
                dismissProgressDialog()
            } else {
                MyApplication.getInstance().admobUtils.loadRewarded(getString(R.string.admob_video_id))
                handler.postDelayed(adTimeoutRunnable, 6000)
            }
        } catch (e: Exception) {
            // Any exception clears the callback, so later ad events do not reach this fragment,
            // and dismisses the progress dialog.
            e.printStackTrace()
            MyApplication.getInstance().admobUtils.rewardedCallback = null
            dismissProgressDialog()
        }
    }

    /**
     * A template that is not on disk is downloaded when online, and onStatusChanged takes over;
     * offline, the no-internet message is shown. Both cases return before the version check. A
     * template already on disk is checked against its TemplateTable row, and then the finally
     * block opens it, or downloads it again if the check deleted it.
     */
    fun openTemplate(bean: DataBean?) {
        try {
            if (!TemplateFiles.hasTemplateFile(requireActivity(), bean!!)) {
                if (isNetworkConnected(requireActivity())) {
                    downloadManager!!.download(bean)
                    setProgressMessage(getString(R.string.download_template))
                    showProgressDialog()
                    return
                }
                (activity as MainActivity).showNoInternet()
                return
            }
            try {
                val title = bean.title
                var table: TemplateTable?
                try {
                    table = Select.from(TemplateTable::class.java)
                        .where("templateName = ?", title)
                        .fetchSingle()
                } catch (e: Exception) {
                    e.printStackTrace()
                    table = null
                }
                // delete the local copy when the server has a newer version
                val dateString = bean.updated_at!!
                // If no row exists, table!! throws. The catch then skips the version check and the
                // finally opens the files already on disk.
                val storedDateString = table!!.server_updated_at
                // Both stamps are parsed as "yyyy-MM-dd HH:mm:ss" in the default time zone. A
                // server stamp even one second later than the stored one removes the local folder.
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val calendar = Calendar.getInstance()
                val storedCalendar = Calendar.getInstance()
                calendar.time = format.parse(dateString)!!
                storedCalendar.time = format.parse(storedDateString)!!
                if (calendar.time > storedCalendar.time) {
                    val templatesDirectory = File(TemplateFiles.getImageDir(requireActivity()), ".")
                    val templateDirectory = File(TemplateFiles.getImageDir(requireActivity()), bean.title)
                    // The folder is deleted only when its canonical path lies below the templates
                    // directory. A title of "" or "." resolves to that directory itself, and
                    // "../x" resolves outside it, so neither is deleted.
                    if (isInsideDirectory(templatesDirectory, templateDirectory)) {
                        TemplateFiles.deleteRecursively(templateDirectory)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // This runs after the version check whether it passed or failed. isPortrait is
                // true only when the preview is taller than it is wide, so a square preview counts
                // as landscape.
                if (TemplateFiles.hasTemplateFile(requireActivity(), bean)) {
                    startActivity(
                        Intent(activity, WorkSpaceActivity::class.java)
                            .putExtra("item", bean)
                            .putExtra(
                                "isPortrait",
                                bean.preview_image!!.files.original.height > bean.preview_image!!.files.original.width
                            )
                            .putExtra("serverId", bean.id.toString())
                            .putExtra("templateName", bean.title)
                    )
                } else if (isNetworkConnected(requireActivity())) {
                    // This is reached when the folder was just deleted as outdated. It downloads
                    // again with the update message, and onStatusChanged reopens the template.
                    downloadManager!!.download(bean)
                    setProgressMessage(getString(R.string.update_template))
                    showProgressDialog()
                } else {
                    (activity as MainActivity).showNoInternet()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true only when an active network exists and reports that it is connected. Any
     * exception gives false.
     */
    fun isNetworkConnected(context: Context): Boolean {
        return try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (connectivityManager.activeNetworkInfo != null) {
                val activeNetworkInfo = connectivityManager.activeNetworkInfo!!
                activeNetworkInfo.isConnected
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Created along with the fragment, using the looper of the thread that constructs it.
     * loadRewardedAd posts the timeout on it, and cancelAdTimeout removes it.
     */
    val handler = Handler()
    /**
     * Runs only if no ad event cancelled it within 6 seconds. When the stored ads type reads 0 it
     * resets facebookAdUtils' rewarded video; otherwise it resets admobUtils, each only if that ad
     * is not loaded. It then drops the progress dialog and shows the failure snackbar.
     */
    val adTimeoutRunnable = Runnable {
        if (preferenceHelper.readInt(Constants.KEY_ADS_TYPE) == 0) {
            if (!MyApplication.getInstance().facebookAdUtils.isRewardedLoaded()) {
                MyApplication.getInstance().facebookAdUtils.rewardedListener = null
                MyApplication.getInstance().facebookAdUtils.reloadRewardedVideo(getString(R.string.fb_video_ad))
            }
        } else if (!MyApplication.getInstance().admobUtils.mRewardedLoaded) {
            MyApplication.getInstance().admobUtils.rewardedCallback = null
            MyApplication.getInstance().admobUtils.loadRewarded(getString(R.string.admob_video_id))
        }
        dismissProgressDialog()
        val layout = (activity as MainActivity).findViewById<ConstraintLayout>(R.id.layoutMain)
        val content = getString(R.string.failed_to_load_video_ad)
        try {
            Snackbar.make(layout, content, Snackbar.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Cancels the coroutine job, makes every menu item visible again, and unregisters the receiver
     * if it is registered. All of this happens before the base class destroys the view.
     */
    override fun onDestroyView() {
        job.cancel()
        setMenuItemsVisible(true)
        if (isReceiverRegistered) {
            isReceiverRegistered = false
            activity!!.unregisterReceiver(receiver)
        }
        super.onDestroyView()
    }

    /**
     * -2 shows the download_canceled snackbar and -1 shows something_wrong, each after dismissing
     * the progress dialog. 3 saves and opens the template. Any other type, and the progress value,
     * is not acted on.
     */
    override fun onStatusChanged(card: DataBean?, type: Int, progress: Int) {
        when (type) {
            -2 -> {
                try {
                    dismissProgressDialog()
                    if (layoutCardHeader != null) {
                        Snackbar.make(
                            layoutCardHeader,
                            getString(R.string.download_canceled),
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            -1 -> {
                try {
                    dismissProgressDialog()
                    if (layoutCardHeader != null) {
                        Snackbar.make(
                            layoutCardHeader,
                            getString(R.string.something_wrong),
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Finds the TemplateTable row by title or creates one. A new row gets the category,
            // the first subcategory and a creation time in milliseconds. Every save stores
            // card.updated_at as server_updated_at, which is the stamp openTemplate compares
            // against.
            3 -> {
                try {
                    val title = card!!.title
                    var templateCard: TemplateTable? = null
                    try {
                        templateCard = Select.from(TemplateTable::class.java)
                            .where("templateName = ?", title)
                            .fetchSingle()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (templateCard == null) {
                        templateCard = TemplateTable()
                        templateCard.templateName = card.title

                        if (card.categories != null) {
                            templateCard.categoryId = card.categories!!.id.toString()
                            templateCard.categoryName = card.categories!!.name
                        }
                        if (card.subcategories != null && card.subcategories!!.isNotEmpty()) {
                            templateCard.subCategoryId = card.subcategories!![0].id.toString()
                            templateCard.subCategoryName = card.subcategories!![0].name
                        }
                        templateCard.new_created_at = Calendar.getInstance().timeInMillis.toString()
                    }

                    if (card.paid == 1) {
                        templateCard.paid_at = Calendar.getInstance().timeInMillis.toString()
                    }
                    templateCard.server_updated_at = card.updated_at.toString()
                    templateCard.updated_at = Calendar.getInstance().timeInMillis.toString()

                    templateCard.packExist = card.packExist
                    templateCard.serverId = card.id.toString()
                    templateCard.isPaid = card.paid
                    templateCard.isLock = card.lock
                    // 1 when the preview is taller than it is wide, otherwise 0. The whole card is
                    // also saved as JSON.
                    templateCard.isPortrait =
                        if (card.preview_image!!.files.original.height > card.preview_image!!.files.original.width) 1 else 0
                    templateCard.json = AppUtils.buildGson().toJson(card)
                    templateCard.save()

                    // Refreshes only the tapped row, using the adapterPosition stored on the card
                    // when it was clicked.
                    cardsAdapter!!.notifyItemRangeChanged(card.adapterPosition, 1)
                    if (card.paid == 1) {
                        val intent = Intent()
                        intent.action = AppConstants.ACTION_PAID_TEMPLATE_DOWNLOADED
                        requireActivity().sendBroadcast(intent)
                    }

                    MyApplication.getInstance().installTemplateFonts(
                        requireActivity(),
                        TemplateFiles.readTemplateJson(requireActivity(), card.title),
                        card.title
                    )

                    dismissProgressDialog()
                    // The row now holds this card's updated_at, so the version check in
                    // openTemplate finds nothing newer and starts WorkSpaceActivity.
                    openTemplate(card)

                    if (AppUtils.isNetworkConnected(requireActivity())) {
                        // The preview image is downloaded in the background without a broadcast
                        // when it is saved.
                        PreviewDownloadTask(this, requireActivity(), card, false).execute()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The menu is saved here, not inflated, so setMenuItemsVisible can reach it. Its items are
     * hidden in modes 1 and 2 and shown in every other mode.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        this@CardsFragment.menu = menu
        if (listMode != 1 && listMode != 2) {
            setMenuItemsVisible(true)
        } else {
            setMenuItemsVisible(false)
        }
    }

    /**
     * Works only when online. A card that is not yet a favourite is saved, liked on the server and
     * its row refreshed. Others are told at once if the template is on disk; otherwise the preview
     * is downloaded first and the broadcast follows it. A card that is already a favourite opens
     * the removal dialog instead.
     */
    fun addFavourite(index: Int) {
        try {
            if (AppUtils.isNetworkConnected(requireActivity())) {
                val card = cards[index] as DataBean
                if (!isFavoriteTemplate(card.title)) {
                    saveTemplate(card)

                    RetrofitHelper().sendLike(card.id.toString())

                    val view = (activity as MainActivity).findViewById<ConstraintLayout>(R.id.layoutMain)
                    val message = getString(R.string.added_favourite)

                    AppUtils.showSnackbar(view, message, Snackbar.LENGTH_SHORT)
                    cardsAdapter!!.notifyItemRangeChanged(index, 1)

                    if (TemplateFiles.hasTemplateNamed(requireActivity(), card.title)) {
                        val intent = Intent()
                        intent.action = AppConstants.ACTION_FAVOURITE_UPDATED
                        requireActivity().sendBroadcast(intent)
                    } else {
                        if (AppUtils.isNetworkConnected(requireActivity())) {
                            PreviewDownloadTask(this, requireActivity(), card, true).execute()
                        }
                    }
                } else {
                    showFavouriteDialog(card, index)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The message changes when the adapter reports more than one selected position. The positive
     * button is labelled "no" and only closes the dialog. The negative button, labelled "yes",
     * removes the favourite.
     */
    fun showFavouriteDialog(card: DataBean, index: Int) {
        try {
            val alertDialog = AlertDialog.Builder(activity!!)
            alertDialog.setTitle(getString(R.string.favorite_dialog_title))

            val templateTableList = cardsAdapter!!.getSelectedPositions()

            if (templateTableList.size > 1) {
                alertDialog.setMessage(getString(R.string.favorite_dialog_content_2))
            } else {
                alertDialog.setMessage(getString(R.string.favorite_dialog_content_1))
            }

            alertDialog.setPositiveButton(R.string.label_no) { dialog, _ ->
                dialog.dismiss()
            }
            alertDialog.setNegativeButton(R.string.label_yes, DialogInterface.OnClickListener { dialog, _ ->
                dialog!!.dismiss()
                try {
                    val name: String = card.title
                    var existFaData: TemplateTable? = null
                    try {
                        // Only a row marked isFavorite "1" counts. If there is none, the dialog
                        // closes and nothing changes.
                        existFaData = Select.from(TemplateTable::class.java)
                            .where("templateName = ? AND isFavorite = ?", name, "1")
                            .fetchSingle()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (existFaData != null) {
                        // When the template files are on disk, the row is kept as a downloaded
                        // template with isFavorite set to 0. Otherwise the row is deleted.
                        if (TemplateFiles.hasTemplateNamed(requireActivity(), card.title)) {
                            existFaData.isFavorite = 0
                            existFaData.save()
                        } else {
                            existFaData.delete()
                        }

                        RetrofitHelper().sendDislike(card.id.toString())
                        cardsAdapter!!.notifyItemChanged(index)

                        val intent = Intent()
                        intent.action = AppConstants.ACTION_FAVOURITE_UPDATED
                        requireActivity().sendBroadcast(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })

            val dialog = alertDialog.create()
            dialog.setCancelable(true)
            // The window is made not focusable before show, and the immersive system UI flags are
            // then applied to its decor view.
            dialog.window!!.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            dialog.show()

            dialog.window!!.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

            // The back key closes the dialog and is consumed. Every other key returns false.
            dialog.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss()
                }
                keyCode == KeyEvent.KEYCODE_BACK
            }
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.dialog_no_1
                )
            )
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.dialog_yes_1
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Downloads a card's preview image off the main thread and saves it with savePreview. It
     * broadcasts ACTION_FAVOURITE_UPDATED only when broadcastOnSave is set and the save succeeded.
     */
    class PreviewDownloadTask(
        private val fragment: CardsFragment,
        var activity: Activity,
        var bean: DataBean,
        var broadcastOnSave: Boolean
    ) :
        AsyncTask<Void, Void, Boolean>() {
        var responseBody: ResponseBody? = null

        override fun doInBackground(vararg p0: Void?): Boolean {
            return try {
                val apiService = fragment.retrofitHelper.getApi()
                // The path is folder_path plus the image name. It is empty when there is no
                // preview or no folder_path.
                val path = if ((bean.preview_image != null)
                    && (bean.preview_image!!.folder_path != null)
                    && (bean.preview_image!!.folder_path!!.isNotEmpty())
                ) bean.preview_image!!.folder_path + bean.preview_image!!.name else ""
                // execute() runs the call synchronously on the background thread. A null body
                // makes responseBody!! throw, and the catch turns that into false.
                responseBody = apiService.downloadStream(path).execute().body()
                savePreview(fragment, responseBody!!, bean)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Runs on the main thread after doInBackground. A failed download leaves nothing to
         * announce.
         */
        override fun onPostExecute(isDownloaded: Boolean) {
            super.onPostExecute(isDownloaded)
            if (isDownloaded) {
                try {
                    if (broadcastOnSave) {
                        val intent = Intent()
                        intent.action = AppConstants.ACTION_FAVOURITE_UPDATED
                        activity.sendBroadcast(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Acts only when the state changes. true hides the empty text and reloads page 1 after 500 ms
     * if the list is still empty. false stops the spinner, cancels the current request, and after
     * 2 seconds shows the no_internet text on an empty list.
     */
    override fun setLoadingState(loading: Boolean) {
        if (loadingState != loading) {
            loadingState = loading
            if (loadingState) {
                if (textViewEmptyCards != null) {
                    textViewEmptyCards.visibility = View.GONE
                }
                Handler().postDelayed({
                    if (cards.size == 0) {
                        pageNumber = 1
                        loadCards(true)
                    }
                }, 500)
            } else {
                if (textViewEmptyCards != null) {
                    textViewEmptyCards.visibility = View.GONE
                }
                if (swipeRefreshLayoutCards != null) {
                    swipeRefreshLayoutCards.isRefreshing = false
                }
                try {
                    call?.cancel()
                    Handler().postDelayed({
                        if (cards.size == 0 && buttonEmptyCards != null) {
                            buttonEmptyCards.visibility = View.GONE
                            textViewEmptyCards.visibility = View.VISIBLE
                            textViewEmptyCards.text = getString(R.string.no_internet)
                        }
                    }, 2000)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The view with this id in the fragment's view, or null while there is none.
     */
    fun findCachedViewById(id: Int): View? {
        return view?.findViewById(id)
    }

    companion object {
        /**
         * "index" becomes listMode, "type" is the subcategory position (moved up by one in
         * category mode), and "item" is the category or subcategory. Search mode also needs
         * "searchText", which this builder does not set.
         */
        fun newInstance(index: Int, type: Int, item: DataBean): CardsFragment {
            val bundle = Bundle()
            bundle.putInt("index", index)
            bundle.putInt("type", type)
            bundle.putSerializable("item", item)
            val cardsFragment = CardsFragment()
            cardsFragment.arguments = bundle
            return cardsFragment
        }

        /**
         * Both paths are made canonical, so ".." and symbolic links are resolved. The added
         * separator means neither the base itself nor a sibling such as previews2 counts as inside
         * previews.
         */
        private fun isInsideDirectory(base: File, file: File): Boolean {
            val basePath = base.canonicalPath + File.separator
            return file.canonicalPath.startsWith(basePath)
        }

        /**
         * Removes the pending ad timeout. It does nothing if the timeout was never posted or has
         * already run.
         */
        fun cancelAdTimeout(f: CardsFragment) {
            try {
                f.handler.removeCallbacks(f.adTimeoutRunnable)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Copies the body in 8192-byte chunks into the previews folder of the app's private
         * directory, and returns true only after the whole stream is written. Any exception,
         * including a null preview_image, returns false.
         */
        private fun savePreview(
            fragment: CardsFragment,
            u: ResponseBody,
            bean: DataBean
        ): Boolean {
            return try {
                val data = ByteArray(8192)
                val inputStream = BufferedInputStream(u.byteStream(), 8192)

                val name = bean.preview_image!!.name
                // The extension follows preview_image.name when it ends in .webp, .jpg or .jpeg,
                // ignoring case. Every other name is saved as .png.
                val fileName =
                    if (name.endsWith(".webp", true)) {
                        bean.title + ".webp"
                    } else if (name.endsWith(".jpg", true)) {
                        bean.title + ".jpg"
                    } else if (name.endsWith(".jpeg", true)) {
                        bean.title + ".jpeg"
                    } else {
                        bean.title + ".png"
                    }

                val context: Context = fragment.requireActivity()
                val cw = ContextWrapper(context)
                // getDir returns a private directory for this name, creating it if it does not
                // exist.
                val directory =
                    cw.getDir(context.filesDir.name, Context.MODE_PRIVATE).absolutePath

                val folder = File(directory, "previews")
                // On first use the previews folder is created along with an empty .nomedia file,
                // which tells media scanners to skip it.
                if (!folder.exists()) {
                    folder.mkdirs()
                    folder.mkdir()
                    val noMediaFile = File(folder, ".nomedia")
                    val writer = FileWriter(noMediaFile)
                    writer.flush()
                    writer.close()
                }

                val file = File(folder, fileName)
                // A title that contains a separator or ".." could resolve outside previews. In
                // that case the stream is closed and nothing is written.
                if (!isInsideDirectory(folder, file)) {
                    inputStream.close()
                    return false
                }

                // use closes both streams even when the copy throws. Each read returns up to 8192
                // bytes until it returns -1.
                inputStream.use {
                    FileOutputStream(file).use { fileOutputStream ->
                        var count: Int
                        while (inputStream.read(data).also { count = it } != -1) {
                            fileOutputStream.write(data, 0, count)
                        }

                        fileOutputStream.flush()
                    }
                }

                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }
}
