/*
 * Shows the templates marked as favorite in a two-column staggered grid, reads them from
 * TemplateTable and lets the user open or remove them. When a chosen template's files are not on
 * the device, ZipDownloadManager downloads them and reports back through onStatusChanged. That
 * callback stores or updates the template's TemplateTable row, refreshes its grid item and then
 * opens the editor through openTemplate. A broadcast with ACTION_REFRESH_FAVORITES reloads the
 * list; its receiver is registered in onViewCreated and unregistered in onDestroyView.
 * requestRewardedAd shows an AdMob rewarded ad before opening a template, with a 6-second timeout
 * posted on handler while the ad loads.
 */
package com.drabelix.card.maker.free.greetings.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.google.gson.GsonBuilder
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.db.TemplateTable
import com.drabelix.card.maker.free.greetings.main.MainActivity
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import com.drabelix.card.maker.free.greetings.model.DataBean
import com.reactiveandroid.query.Select
import java.io.File
import java.util.Calendar
import java.util.Collections
import unnamed.AppUtils
import unnamed.BaseFragment
import unnamed.CardAdapter
import unnamed.Constants
import unnamed.FavoriteComparator
import unnamed.FavoriteDeleteListener
import unnamed.FavoriteItemClickListener
import unnamed.InterstitialAndRewardedAdManager
import unnamed.ScrollToTopListener
import unnamed.TemplateFiles
import unnamed.TimeoutTask
import unnamed.TooltipPositionRunnable
import unnamed.ZipDownloadManager

/**
 * Implements ZipDownloadManager.DownloadListener, so the manager created in onViewCreated reports
 * download status to onStatusChanged.
 */
class FavoritesFragment : BaseFragment(), ZipDownloadManager.DownloadListener {

    /**
     * Replaced by a new CardAdapter on every loadFavorites call. onStatusChanged and the delete
     * dialog dereference it with !!, so they rely on a load having run first.
     */
    var adapter: CardAdapter? = null
    /**
     * The same list object is handed to each new adapter; loadFavorites clears and refills it
     * rather than replacing it. It holds TemplateTable rows typed as Any.
     */
    val favoriteItems: ArrayList<Any> = ArrayList()


    /**
     * Rebuilds the whole grid on each refresh broadcast; any other action is ignored.
     */
    private val favoritesReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {

            if (intent.action == Constants.ACTION_REFRESH_FAVORITES) {
                loadFavorites()
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_favorites, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The scroll-to-top button starts hidden. The same view is passed to CardAdapter and gets
        // a ScrollToTopListener below.
        requireView().findViewById<AppCompatImageView>(R.id.imageViewToTheTop).visibility =
            View.GONE


        // The flag keeps the receiver from being registered twice on the activity. onDestroyView
        // clears it, so a recreated view registers again.
        if (!isReceiverRegistered) {
            val filter = IntentFilter().apply {
                addAction(Constants.ACTION_REFRESH_FAVORITES)
            }
            requireActivity().registerReceiver(favoritesReceiver, filter)
            isReceiverRegistered = true
        }

        // Runs after the view exists, because loadFavorites looks up its views through
        // requireView.
        loadFavorites()

        // The manager is created again with each new view and reports to this fragment. If setup
        // throws, the exception is printed and the view carries on.
        try {
            setProgressMessage(MyApplication.instance.context!!.getString(R.string.download_template))
            downloadManager = ZipDownloadManager(requireActivity())
            downloadManager!!.setDownloadListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        requireView().findViewById<AppCompatImageView>(R.id.imageViewToTheTop)
            .setOnClickListener(
                ScrollToTopListener(this)
            )


        // Preloads rewarded ads on both networks if not already loaded, so that a later
        // requestRewardedAd can show an AdMob ad without waiting.
        try {
            if (!MyApplication.instance.facebookAdUtils.isRewardedLoaded()) {
                MyApplication.instance.facebookAdUtils.reloadRewardedVideo(MyApplication.instance.context!!.getString(R.string.fb_video_ad))
            }

            if (!MyApplication.instance.admobUtils.mRewardedLoaded) {
                MyApplication.instance.admobUtils.loadRewarded(MyApplication.instance.context!!.getString(R.string.admob_video_id))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }


    /**
     * The flag is cleared before unregistering, so a second call cannot unregister the same
     * receiver again.
     */
    override fun onDestroyView() {
        if (isReceiverRegistered) {
            isReceiverRegistered = false
            requireActivity().unregisterReceiver(favoritesReceiver)
        }
        super.onDestroyView()
    }


    /**
     * Queries rows with isFavorite='1', newest id first, then re-sorts them with
     * FavoriteComparator. Each call builds a new layout manager and adapter instead of notifying
     * the old adapter, so any adapter state such as selections is lost.
     */
    private fun loadFavorites() {

        try {
            favoriteItems.clear()

            // A failed query yields an empty list, so the screen shows the empty message instead
            // of failing. The cast is unchecked.
            val tmpFavoriteItems: ArrayList<Any> = try {
                Select
                    .from(TemplateTable::class.java)
                    .where("isFavorite='1'")
                    .orderBy("id DESC")
                    .fetch() as ArrayList<Any>
            } catch (e: Exception) {
                e.printStackTrace()
                arrayListOf()
            }


            favoriteItems.addAll(tmpFavoriteItems)

            // Sorting is skipped for zero or one item. Collections.sort is stable, so items the
            // comparator treats as equal keep the id DESC order from the query.
            if (favoriteItems.size > 1) {
                Collections.sort(favoriteItems, FavoriteComparator(this))
            }

            // If the fragment has no view, this block is skipped and the next requireView throws;
            // the outer catch prints it and nothing is rebuilt.
            if (view?.findViewById<AppCompatTextView>(R.id.textViewEmptyFavorite) != null) {
                if (favoriteItems.size == 0) {
                    requireView().findViewById<AppCompatTextView>(R.id.textViewEmptyFavorite).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.textViewEmptyFavorite).text =
                        MyApplication.instance.context!!.getString(R.string.no_favorites)
                } else {
                    requireView().findViewById<AppCompatTextView>(R.id.textViewEmptyFavorite).visibility =
                        View.GONE
                }
            }


            requireView().findViewById<RecyclerView>(R.id.recyclerViewStoryFavorites).itemAnimator =
                DefaultItemAnimator()
            // Two vertical columns. GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS lets items move between
            // columns to close gaps left by items of different heights.
            val layoutManager = object : StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {}
            layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
            requireView().findViewById<RecyclerView>(R.id.recyclerViewStoryFavorites).layoutManager =
                layoutManager


            // The adapter shares favoriteItems, so it sees the list exactly as sorted above.
            adapter = CardAdapter(
                requireActivity(),
                favoriteItems,
                requireView().findViewById(R.id.recyclerViewStoryFavorites),
                Constants.FAVORITE_VIEW_TYPE,
                requireView().findViewById(R.id.imageViewToTheTop)
            )
            requireView().findViewById<RecyclerView>(R.id.recyclerViewStoryFavorites).adapter =
                adapter
            // Keeps up to 20 off-screen item views bound, so they do not need rebinding when
            // scrolled back.
            requireView().findViewById<RecyclerView>(R.id.recyclerViewStoryFavorites).setItemViewCacheSize(
                20
            )
            requireView().findViewById<RecyclerView>(R.id.recyclerViewStoryFavorites).itemAnimator =
                DefaultItemAnimator()
            // Posting delays TooltipPositionRunnable until after the next layout pass, when the
            // layout manager has item positions.
            requireView().findViewById<RecyclerView>(R.id.recyclerViewStoryFavorites).post(
                TooltipPositionRunnable(layoutManager, this)
            )

            adapter!!.setOnItemClickListener(FavoriteItemClickListener(this))
            // This listener handles removal: it asks for confirmation before
            // FavoriteDeleteListener acts on the given position.
            adapter!!.listener = object : CardAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    try {
                        val builder = AlertDialog.Builder(requireActivity())
                        builder.setTitle(getString(R.string.favorite_dialog_title))

                        // The message depends on how many items are selected. With 3 selected the
                        // plural text favorite_dialog_content_2 is shown; with 0 or 1 it is
                        // favorite_dialog_content_1.
                        if (adapter!!.getSelectedPositions().size > 1) {
                            builder.setMessage(getString(R.string.favorite_dialog_content_2))
                        } else {
                            builder.setMessage(getString(R.string.favorite_dialog_content_1))
                        }

                        // Labels are swapped relative to button roles: the positive button reads
                        // "no" and only dismisses, and the negative button reads "yes" and
                        // deletes. The colors set below follow the same mapping.
                        builder.setPositiveButton(R.string.label_no, DismissClickListener)
                        builder.setNegativeButton(R.string.label_yes, FavoriteDeleteListener(this@FavoritesFragment, position))

                        val dialog = builder.create()
                        dialog.setCancelable(true)
                        dialog.show()

                        // The window exists once show has run. These flags keep the dialog
                        // immersive, with the status and navigation bars hidden.
                        val window = dialog.window
                        window!!.decorView.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        dialog.setOnKeyListener(BackKeyListener(dialog))
                        // getButton returns the buttons only after show, so the colors must be set
                        // after dialog.show().
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                            .setTextColor(
                                ContextCompat.getColor(
                                    requireActivity(),
                                    R.color.dialog_no_1
                                )
                            )
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                            .setTextColor(
                                ContextCompat.getColor(
                                    requireActivity(),
                                    R.color.dialog_yes_1
                                )
                            )

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Only status 3, -1 and -2 are handled; any other status, and the progress value, are ignored.
     * Status 3 saves the template and opens it, -1 reports a generic error and -2 reports a
     * cancelled download.
     */
    override fun onStatusChanged(bean: DataBean?, status: Int, progress: Int) {
        when (status) {
            3 -> {
                try {
                    // The row is looked up by title stored as templateName. A failed lookup is
                    // treated like a missing row, so a new row is created.
                    val title = bean!!.title
                    var dbTemplateTable: TemplateTable? = try {
                        Select
                            .from(TemplateTable::class.java)
                            .where("templateName=?", title)
                            .fetchSingle()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }

                    // These fields are set only when the row is first inserted, so new_created_at
                    // keeps the time of the first download.
                    if (dbTemplateTable == null) {
                        dbTemplateTable = TemplateTable()
                        dbTemplateTable.templateName = bean.title

                        if (bean.categories != null) {
                            dbTemplateTable.categoryId = bean.categories!!.id.toString()
                            dbTemplateTable.categoryName = bean.categories!!.name
                        }

                        if (bean.subcategories != null && bean.subcategories!!.isNotEmpty()) {
                            // Only the first subcategory is stored.
                            dbTemplateTable.subCategoryId =
                                bean.subcategories!![0].id.toString()
                            dbTemplateTable.subCategoryName =
                                bean.subcategories!![0].name
                        }
                        // Timestamps are milliseconds since the epoch, written as decimal strings.
                        dbTemplateTable.new_created_at =
                            Calendar.getInstance().time.time.toString()

                    }

                    // Set on every completed download, for new and existing rows alike.
                    dbTemplateTable.server_updated_at = bean.updated_at.toString()
                    dbTemplateTable.updated_at = Calendar.getInstance().time.time.toString()

                    // paid_at is written only when paid is 1; otherwise an existing row keeps its
                    // earlier value.
                    if (bean.paid == 1) {
                        dbTemplateTable.paid_at = Calendar.getInstance().time.time.toString()
                    }

                    dbTemplateTable.packExist = bean.packExist
                    dbTemplateTable.serverId = bean.id.toString()
                    dbTemplateTable.isPaid = bean.paid
                    dbTemplateTable.isLock = bean.lock

                    // Portrait only when height is strictly greater than width. For example, width
                    // 1080 and height 1920 gives 1, but 1000 by 1000 gives 0. A null preview_image
                    // throws here; the outer catch prints it, and the row is neither saved nor
                    // opened.
                    dbTemplateTable.isPortrait = if (bean.preview_image!!.files.original.height > bean.preview_image!!.files.original.width) 1 else 0


                    // Stores the whole bean. serializeNulls keeps null fields, and
                    // generateNonExecutableJson makes Gson put its non-executable prefix before
                    // the JSON, so a reader of this column must skip that prefix.
                    dbTemplateTable.json = GsonBuilder()
                        .enableComplexMapKeySerialization()
                        .serializeNulls()
                        .generateNonExecutableJson()
                        .disableHtmlEscaping()
                        .setLenient()
                        .setPrettyPrinting()
                        .create()
                        .toJson(bean)


                    dbTemplateTable.save()


                    // Payload 1 asks the adapter for a partial rebind of the item at the position
                    // recorded in the bean.
                    adapter!!.notifyItemChanged(bean.adapterPosition, 1)

                    // Lets other screens know that a paid template is now unlocked.
                    if (bean.paid == 1) {
                        requireActivity().sendBroadcast(
                            Intent().apply {
                                action = Constants.ACTION_PAID_UNLOCKED
                            }
                        )
                    }

                    // The template's fonts are installed from its downloaded JSON before the
                    // editor opens.
                    MyApplication.instance.installTemplateFonts(
                        requireActivity(),
                        TemplateFiles.readTemplateJson(
                            requireActivity(),
                            bean.title
                        ), bean.title
                    )


                    // The files now exist, so openTemplate takes its editor branch.
                    dismissProgressDialog()


                    openTemplate(bean)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            -1 -> {
                try {
                    dismissProgressDialog()


                    // The snackbar is shown only while the fragment's view still holds the grid.
                    // It is placed on the MainActivity's layoutMain.
                    if (view?.findViewById<RecyclerView>(R.id.recyclerViewStoryFavorites) != null) {
                        AppUtils.showSnackbar(
                            (activity as MainActivity).findViewById<ConstraintLayout>(R.id.layoutMain),
                            MyApplication.instance.context!!.getString(R.string.something_wrong),
                            Snackbar.LENGTH_SHORT
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            -2 -> {
                try {
                    dismissProgressDialog()


                    if (view?.findViewById<RecyclerView>(R.id.recyclerViewStoryFavorites) != null) {
                        AppUtils.showSnackbar(
                            (activity as MainActivity).findViewById<ConstraintLayout>(R.id.layoutMain),
                            MyApplication.instance.context!!.getString(R.string.download_canceled),
                            Snackbar.LENGTH_SHORT
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    /**
     * If the files are present and the stored JSON has a different zip name than the bean, the
     * local image folder is deleted. The editor then opens if the files remain; otherwise the
     * method calls itself once and takes the download branch. Without local files, the template is
     * downloaded when a network is connected, or MainActivity schedules a recheck when it is not.
     */
    fun openTemplate(bean: DataBean?) {
        try {
            if (TemplateFiles.hasTemplateFile(requireActivity(), bean!!)) {

                try {
                    val dbTemplateTable: TemplateTable? = try {
                        Select
                            .from(TemplateTable::class.java)
                            .where("templateName=?", bean.title)
                            .fetchSingle()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }


                    // With no stored row there is nothing to compare, so the local files are used
                    // as they are.
                    if (dbTemplateTable != null) {
                        if (!TemplateFiles.isSameZipName(bean, dbTemplateTable.json)) {
                            TemplateFiles.deleteRecursively(File(TemplateFiles.getImageDir(requireActivity()), bean.title))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // The editor is opened even when the stale-file cleanup fails
                    if (TemplateFiles.hasTemplateFile(requireActivity(), bean)) {
                        startActivity(
                            Intent(
                                activity,
                                WorkSpaceActivity::class.java
                            )
                                .putExtra("item", bean)
                                .putExtra(
                                    "isPortrait",
                                    bean.preview_image!!.files.original.height > bean.preview_image!!.files.original.width
                                )
                                .putExtra("serverId", bean.id.toString())
                                .putExtra("templateName", bean.title)
                        )
                    } else {
                        // The files are gone, so this call takes the download branch.
                        openTemplate(bean)
                    }
                }

            } else {
                // Any error while checking connectivity leaves this false, so the template is not
                // downloaded.
                var isInternetConnected = false
                try {
                    val conMgr =
                        requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    if ((conMgr.activeNetworkInfo != null && conMgr.activeNetworkInfo!!.isConnected)) {
                        isInternetConnected = true
                    }
                } catch (e1: Exception) {
                    // treated as offline
                }
                // The progress dialog shown here stays up until onStatusChanged dismisses it on
                // completion, error or cancel.
                if (isInternetConnected) {
                    downloadManager!!.download(bean)
                    setProgressMessage(getString(R.string.download_template))
                    showProgressDialog()
                } else {
                    (activity as MainActivity).scheduleNetworkRecheck()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Installs a callback, then shows the ad at once if loaded, or loads it and posts timeoutTask
     * after 6000 ms. The template opens only from onAdDismissed, and only if onAdShown ran first,
     * so closing without the ad shown opens nothing.
     */
    fun requestRewardedAd(bean: DataBean) {
        try {
            // adShown belongs to this callback object, so each request starts with it false.
            MyApplication.instance.admobUtils.rewardedCallback = object : InterstitialAndRewardedAdManager.RewardedCallback {
                private var adShown = false

                override fun onAdShown() {
                    try {
                        adShown = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Clears the callback and reloads an ad for the next request before opening the
                // template.
                override fun onAdDismissed() {
                    MyApplication.instance.admobUtils.rewardedCallback = null
                    MyApplication.instance
                        .admobUtils.loadRewarded(MyApplication.instance.context!!.getString(R.string.admob_video_id))
                    try {
                        if (adShown) {
                            openTemplate(bean)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Cancels the pending timeout so it cannot fire after the ad is already showing.
                override fun onAdLoaded() {
                    cancelPendingTimeout(this@FavoritesFragment)
                    MyApplication.instance.admobUtils.showRewarded(
                        requireActivity(),
                        MyApplication.instance.context!!.getString(R.string.admob_video_id)
                    )
                    dismissProgressDialog()
                }

                // Cancels the timeout, clears the callback and preloads the next ad, then tells
                // the user the video failed.
                override fun onAdFailed() {
                    cancelPendingTimeout(this@FavoritesFragment)
                    MyApplication.instance.admobUtils.rewardedCallback = null
                    MyApplication.instance
                        .admobUtils.loadRewarded(MyApplication.instance.context!!.getString(R.string.admob_video_id))
                    dismissProgressDialog()
                    AppUtils.showSnackbar(
                        (activity as MainActivity).findViewById<ConstraintLayout>(R.id.layoutMain),
                        MyApplication.instance.context!!.getString(R.string.failed_to_load_video_ad),
                        Snackbar.LENGTH_LONG
                    )
                }

            }

            if (MyApplication.instance.admobUtils.mRewardedLoaded) {
                MyApplication.instance.admobUtils.showRewarded(
                    requireActivity(),
                    MyApplication.instance.context!!.getString(R.string.admob_video_id)
                )
                dismissProgressDialog()
            } else {
                MyApplication.instance
                    .admobUtils.loadRewarded(getString(R.string.admob_video_id))
                // If neither onAdLoaded nor onAdFailed runs within 6000 ms, timeoutTask runs on
                // handler.
                handler.postDelayed(timeoutTask, 6000)
            }
        } catch (e: Exception) {
            // Same cleanup as onAdFailed, but no message is shown.
            e.printStackTrace()
            MyApplication.instance.admobUtils.rewardedCallback = null
            MyApplication.instance
                .admobUtils.loadRewarded(getString(R.string.admob_video_id))
            dismissProgressDialog()

        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    val handler = Handler()
    /**
     * A single instance, so removeCallbacks in cancelPendingTimeout can remove exactly the posted
     * timeout.
     */
    val timeoutTask = TimeoutTask(this)


    /**
     * Works on the fragment passed in, not on this; the ad callbacks pass this@FavoritesFragment.
     * Removing a timeout that was never posted does nothing.
     */
    fun cancelPendingTimeout(fragment: FavoritesFragment) {
        try {
            fragment.handler.removeCallbacks(fragment.timeoutTask)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The view with this id in the fragment's view, or null while there is none.
     */
    fun findCachedViewById(id: Int): View? {
        return view?.findViewById(id)
    }

    companion object {
        private const val defaultIndex = 0
    }

}
