/*
 * Shows a paged, two-column grid of card templates, either for one listing mode or for a search by
 * tag, and opens a chosen template once its files are on the device. The integer index read from
 * the arguments picks the mode, and that choice reaches the layout, the request parameters, the
 * cache key and the menu. On view creation a cached first page is shown when one is stored;
 * fetchCards pages from the server after that, and onCardsLoaded fills the shared cards list that
 * the adapter renders. Opening a template with no local files starts a zip download, and
 * onStatusChanged records the finished download in TemplateTable and then calls openTemplate
 * again. Broadcasts and posted runnables reach back into the same fields, so all of it relies on
 * the view and the job being live between onViewCreated and onDestroyView.
 */
package unnamed

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.CoroutineAsyncTask
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.db.TemplateTable
import com.drabelix.card.maker.free.greetings.main.SearchActivity
import com.drabelix.card.maker.free.greetings.main.WorkSpaceActivity
import com.drabelix.card.maker.free.greetings.model.AllCardResponse
import com.drabelix.card.maker.free.greetings.model.DataBean
import com.drabelix.card.maker.free.greetings.retrofit.RetrofitHelper
import com.drabelix.card.maker.free.greetings.views.snappysmoothscroller.SnapType
import com.drabelix.card.maker.free.greetings.views.snappysmoothscroller.SnappyLinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.reactiveandroid.query.Select
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import okhttp3.ResponseBody
import org.json.JSONArray
import retrofit2.Response

/**
 * Acts as its own coroutine scope and as the listener of the ZipDownloadManager it creates in
 * onViewCreated.
 */
class SearchCardsFragment : BaseFragment(), ZipDownloadManager.DownloadListener, CoroutineScope {
	/**
	 * Work launched in this scope runs on the main thread and is tied to the current job, so
	 * cancelling the job in onDestroyView stops all of it.
	 */
	override val coroutineContext: CoroutineContext get() = Dispatchers.Main + job
	/**
	 * Assigned in onViewCreated; touching coroutineContext before that throws because the lateinit
	 * is still unset.
	 */
	lateinit var job: Job

	/**
	 * Maps view ids to views already found in the current view; it must be cleared whenever the
	 * view is destroyed, or lookups would return views from a layout that no longer exists.
	 */
	var cachedViews: MutableMap<Int, View> = LinkedHashMap()

	init {
		CoroutineExceptionHandler { _, _ -> }
	}

	var item: DataBean? = null
	var cardsAdapter: CardsAdapter? = null
	var subCategoriesAdapter: SubCategoryAdapter? = null
	var menu: Menu? = null
	/**
	 * The query sent in search mode (index -2); fetchCards also puts it into a subcategories
	 * condition in every other mode.
	 */
	var searchText: String = ""
	var searchTag: String = ""
	/**
	 * Mode flag from the "index" argument: -2 is tag search, 0 asks for random order and uses the
	 * plain cards cache, 2 uses the item's own name as a subcategory key, and any other value
	 * shows the subcategory strip.
	 */
	var index = 0
	/**
	 * Position in subCategories, where slot 0 holds the "All" entry; -1 means nothing has been
	 * picked yet.
	 */
	var subCategoryPosition = -1
	/**
	 * Backing list shared with CardsAdapter, so any change to it must be followed by a matching
	 * notify call on the adapter.
	 */
	var cards: ArrayList<Any> = ArrayList()
	/**
	 * Holds the "All" entry at index 0 followed by the item's own subcategories; it is filled only
	 * in the subcategory-strip mode.
	 */
	var subCategories: ArrayList<Any> = ArrayList()

	/**
	 * Registered in onViewCreated and unregistered in onDestroyView, so it only reacts while a
	 * view exists.
	 */
	val receiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			if (intent != null) {
				try {
					val action = intent.action
					// Both the refresh action and the update action redraw every visible row
					// without reloading, for example after a favourite or lock state changes
					// elsewhere.
					if (action == AppConstants.ACTION_REFRESH_CARDS) {
						if (cardsAdapter != null && cards.size > 0) {
							cardsAdapter!!.notifyItemRangeChanged(0, cards.size)
						}
					} else if (action == AppConstants.ACTION_RELOAD_CARDS) {
						// Reloading goes through the cache-then-network task, which is skipped in
						// search mode because search results have no cache key.
						if (index != -2) {
							CoroutineAsyncTaskLoad().execute()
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
	 * Bound to the thread that creates the fragment; it only carries the timeout for the rewarded
	 * ad.
	 */
	val handler = Handler()
	/**
	 * Posted with a 6 second delay while a rewarded ad loads, and removed through cancelAdTimeout
	 * once the ad either loads or fails.
	 */
	val adTimeoutRunnable = AdTimeoutRunnable(this)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setHasOptionsMenu(true)
	}

	/**
	 * The menu is kept in a field so that setMenuItemsVisible can change it later; its items are
	 * hidden for index 1 and 2 and shown in every other mode.
	 */
	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		this.menu = menu
		if (index != 1 && index != 2) {
			setMenuItemsVisible(true)
		} else {
			setMenuItemsVisible(false)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_cards, container, false)
	}

	/**
	 * Cancelling the job first stops coroutine work that would otherwise touch views that are
	 * being torn down.
	 */
	override fun onDestroyView() {
		job.cancel()
		// Shows the menu items again so that a screen that reuses the menu does not inherit the
		// items this mode hid.
		setMenuItemsVisible(true)
		if (isReceiverRegistered) {
			isReceiverRegistered = false
			requireActivity().unregisterReceiver(receiver)
		}
		super.onDestroyView()
		// Cleared after super so that the views of the destroyed layout cannot be handed out again
		// by a later lookup.
		cachedViews.clear()
	}

	/**
	 * Returns null when there is no view yet. A miss is not cached, so a later call searches the
	 * view again.
	 */
	fun findCachedViewById(id: Int): View? {
		var cached = cachedViews[id]
		if (cached == null) {
			val root = view ?: return null
			cached = root.findViewById(id)
			if (cached != null) {
				cachedViews[id] = cached
			}
		}
		return cached
	}

	/**
	 * Receives the status of the zip download: -1 and -2 close the progress dialog and show a
	 * snackbar, 3 stores and opens the template, and any other status is ignored.
	 */
	override fun onStatusChanged(dataBean: DataBean?, status: Int, progress: Int) {
		try {
			when (status) {
				-1 -> {
					try {
						dismissProgressDialog()
						val activity = requireActivity() as SearchActivity
						// The snackbar is anchored to the activity's main layout, so these
						// branches assume the host activity is a SearchActivity.
						if (activity.findCachedViewById(R.id.layoutMain) as ConstraintLayout? != null) {
							AppUtils.showSnackbar((requireActivity() as SearchActivity).findCachedViewById(R.id.layoutMain) as ConstraintLayout, MyApplication.instance.context!!.getString(R.string.something_wrong), Snackbar.LENGTH_SHORT)
						}
					} catch (e: Exception) {
						e.printStackTrace()
					}
				}

				-2 -> {
					try {
						dismissProgressDialog()
						val activity = requireActivity() as SearchActivity
						if (activity.findCachedViewById(R.id.layoutMain) as ConstraintLayout? != null) {
							AppUtils.showSnackbar((requireActivity() as SearchActivity).findCachedViewById(R.id.layoutMain) as ConstraintLayout, MyApplication.instance.context!!.getString(R.string.download_canceled), Snackbar.LENGTH_SHORT)
						}
					} catch (e: Exception) {
						e.printStackTrace()
					}
				}

				// Runs once the template zip has finished downloading, so the files that
				// openTemplate checks for should now be present.
				3 -> {
					try {
						val item = dataBean!!
						var templateTable: TemplateTable? = null
						try {
							// Rows are looked up by template title, so two templates that share a
							// title share one row.
							templateTable = Select.from(TemplateTable::class.java).where("templateName=?", item.title).fetchSingle()
						} catch (e: Exception) {
							e.printStackTrace()
						}
						// Only a new row gets the category, subcategory and creation time; an
						// existing row keeps the values it already had.
						if (templateTable == null) {
							templateTable = TemplateTable()
							templateTable.templateName = item.title
							if (item.categories != null) {
								templateTable.categoryId = item.categories!!.id.toString()
								templateTable.categoryName = item.categories!!.name
							}
							if (item.subcategories.isNotEmpty()) {
								templateTable.subCategoryId = (item.subcategories[0] as DataBean).id.toString()
								templateTable.subCategoryName = (item.subcategories[0] as DataBean).name
							}
							templateTable.new_created_at = Calendar.getInstance().timeInMillis.toString()
						}
						// paid_at is refreshed on every download of a paid template, and it is
						// never cleared for a free one.
						if (item.paid == 1) templateTable.paid_at = Calendar.getInstance().timeInMillis.toString()
						templateTable.server_updated_at = item.updated_at.toString()
						templateTable.updated_at = Calendar.getInstance().timeInMillis.toString()
						templateTable.packExist = item.packExist
						templateTable.serverId = item.id.toString()
						templateTable.isPaid = item.paid
						templateTable.isLock = item.lock
						// A template counts as portrait only when it is strictly taller than wide,
						// so a square preview is stored as 0.
						templateTable.isPortrait = if (item.preview_image!!.files.original.height > item.preview_image!!.files.original.width) 1 else 0
						val gson = buildGson()
						// The whole bean is stored as JSON; openTemplate later compares it with
						// the server bean to spot a changed zip.
						templateTable.json = gson.toJson(item)
						templateTable.save()
						if (item.paid == 1) {
							val intent = Intent()
							intent.action = AppConstants.ACTION_PAID_TEMPLATE_DOWNLOADED
							requireActivity().sendBroadcast(intent)
						}
						// Fonts are installed from the template JSON that was just unpacked,
						// before the editor is opened.
						MyApplication.instance.installTemplateFonts(requireActivity(), TemplateFiles.readTemplateJson(requireActivity(), item.title), item.title)
						dismissProgressDialog()
						// With the files now on disk this call goes straight to the editor and
						// does not start another download.
						openTemplate(item)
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
	 * Places the to-the-top button above the bottom strip when it is shown. At density 2.0 the end
	 * margin is 40 px and the bottom margin is 152 px with the strip or 52 px without it.
	 */
	private fun setFabMargins(hasBottomCards: Boolean) {
		try {
			val params = (findCachedViewById(R.id.fabToTheTop) as FloatingActionButton).layoutParams as ConstraintLayout.LayoutParams
			// The system display density is used, so the dp values scale the same way as the
			// layout resources do.
			val scale = Resources.getSystem().displayMetrics.density
			val marginPxLeft = (0f * scale).toInt()
			val marginPxTop = (0f * scale).toInt()
			val marginPxEnd = (20f * scale).toInt()
			val marginPxBottom = (if (hasBottomCards) 76f else 26f) * scale
			params.setMargins(marginPxLeft, marginPxTop, marginPxEnd, marginPxBottom.toInt())
			(findCachedViewById(R.id.fabToTheTop) as FloatingActionButton).layoutParams = params
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * Requests the page given by pageNumber for the current mode. Page 1 shows the refresh spinner
	 * when asked and stores the raw response as the mode's cache.
	 */
	fun fetchCards(showRefreshing: Boolean) {
		try {
			(findCachedViewById(R.id.buttonEmptyCards) as AppCompatButton).visibility = View.GONE
			(findCachedViewById(R.id.textViewEmptyCards) as AppCompatTextView).visibility = View.GONE
			// Any request still in flight is cancelled, so a late response from an earlier query
			// cannot land in the list.
			call?.cancel()
			if (pageNumber == 1) (findCachedViewById(R.id.swipeRefreshLayoutCards) as SwipeRefreshLayout).isRefreshing = showRefreshing
			val params = retrofitHelper.buildParams()
			params["limit"] = AppConstants.PAGE_LIMIT.toString()
			params["page"] = pageNumber.toString()
			// Mode 0 asks the server for random order, and every other mode asks for newest first.
			if (index == 0) {
				params["order_by"] = "random"
			} else {
				params["order_by"] = "created_at"
				params["order_by_type"] = "desc"
			}
			params["with"] = AppConstants.CONTENT_RELATIONS
			params["select"] = AppConstants.CONTENT_FIELDS
			// The content body is requested only for tag search.
			if (index == -2) params["with_content"] = "yes"
			// Assumes a country code was stored earlier; without one the forced unwrap throws, and
			// the outer catch only stops the spinner.
			params["country_code"] = preferenceHelper.readString(AppConstants.KEY_COUNTRY_CODE)!!.uppercase(Locale.getDefault())
			params["app_version"] = "2.2.0 (30)"
			params["brand"] = Build.BRAND
			params["manufacturer"] = Build.MANUFACTURER
			params["model"] = Build.MODEL
			params["os_version"] = Build.VERSION.RELEASE
			val whereArray = JSONArray()
			params["filter"] = "active"
			whereArray.put(retrofitHelper.makeCondition("status", "=", "1"))
			whereArray.put(retrofitHelper.makeCondition("scheduled", "=", "0"))
			// Outside search mode the results are narrowed to the subcategory named by searchText.
			if (index != -2) whereArray.put(retrofitHelper.makeCondition("subcategories", "=", searchText))
			params["where"] = whereArray.toString()
			// Search uses the tag path with the trimmed query appended, so "  rose " becomes
			// "search/tags/name/rose"; every other mode uses the general contents path.
			val call = retrofitHelper.getApi().fetchByPath(if (index == -2) "search/tags/name/" + searchText.trim() else "contents".trim(), params)
			this.call = call
			retrofitHelper.enqueueCall(call, object : RetrofitHelper.ResponseCallback {
				// May run after the view is gone, which is why the spinner is reached through
				// nullable casts here.
				override fun onSuccess(body: Response<ResponseBody>) {
					(findCachedViewById(R.id.swipeRefreshLayoutCards) as SwipeRefreshLayout?)?.isRefreshing = false
					try {
						val response = body.body()?.string()
						// Only the first page is cached. The key is built the same way as in
						// CoroutineAsyncTaskLoad, so that task can find the stored response on the
						// next open.
						if (pageNumber == 1) {
							when (index) {
								-2 -> {
								}

								0 -> {
									responseStorage.setValue(AppConstants.KEY_CARDS_CACHE, response!!)
								}

								// When the strip is shown, position 0 is "All" and uses the
								// category key; before the strip exists, -1 plays the same part.
								// For example "Happy Birthday" becomes the category key followed
								// by "happy_birthday".
								1 -> {
									if (subCategoriesAdapter != null) {
										if (subCategoryPosition == 0) {
											responseStorage.setValue(AppConstants.KEY_CATEGORY_CACHE + item!!.name.lowercase(Locale.getDefault()).replace(" ", "_"), response!!)
										} else {
											responseStorage.setValue(AppConstants.KEY_SUBCATEGORY_CACHE + (subCategories[subCategoryPosition] as DataBean).name.lowercase(Locale.getDefault()).replace(" ", "_"), response!!)
										}
									} else {
										if (subCategoryPosition == -1) {
											responseStorage.setValue(AppConstants.KEY_CATEGORY_CACHE + item!!.name.lowercase(Locale.getDefault()).replace(" ", "_"), response!!)
										} else {
											responseStorage.setValue(AppConstants.KEY_SUBCATEGORY_CACHE + (subCategories[subCategoryPosition] as DataBean).name.lowercase(Locale.getDefault()).replace(" ", "_"), response!!)
										}
									}
								}

								2 -> {
									responseStorage.setValue(AppConstants.KEY_SUBCATEGORY_CACHE + item!!.name.lowercase(Locale.getDefault()).replace(" ", "_"), response!!)
								}

								else -> {
									responseStorage.setValue(AppConstants.KEY_SUBCATEGORY_CACHE + (subCategories[subCategoryPosition] as DataBean).name.lowercase(Locale.getDefault()).replace(" ", "_"), response!!)
								}
							}
						}
						val gson = buildGson()
						// Parses the same raw string that was just cached, so the cache and the
						// screen hold the same data.
						val result = gson.fromJson(response, AllCardResponse::class.java)
						if (result.status) {
							totalCount = result.count
							onCardsLoaded(this@SearchCardsFragment, result.data)
						} else {
							// A false status on page 1 empties the list, so the grid never shows
							// results from an earlier query.
							if (pageNumber == 1) cards.clear()
							if (cards.size == 0) {
								// With an empty list and a positive totalCount, the page number is
								// moved back and hasMore stays true, so the same page can be asked
								// for again; otherwise paging stops.
								if (cards.size < totalCount) {
									hasMore = true
									pageNumber--
								} else {
									hasMore = false
								}
								(findCachedViewById(R.id.buttonEmptyCards) as AppCompatButton).visibility = View.GONE
								(findCachedViewById(R.id.textViewEmptyCards) as AppCompatTextView).visibility = View.VISIBLE
								(findCachedViewById(R.id.textViewEmptyCards) as AppCompatTextView).text = MyApplication.instance.context!!.getString(R.string.no_data_found)
							}
							if (cardsAdapter != null) cardsAdapter!!.notifyDataSetChanged()
						}
					} catch (e: Exception) {
						(findCachedViewById(R.id.swipeRefreshLayoutCards) as SwipeRefreshLayout?)?.isRefreshing = false
						e.printStackTrace()
					}
				}

				// The spinner stops right away, and a RetryRunnable carrying the error code is
				// posted to run 2 seconds later.
				override fun onFailure(errorCode: Int, errorMessage: String?) {
					try {
						(findCachedViewById(R.id.swipeRefreshLayoutCards) as SwipeRefreshLayout?)?.isRefreshing = false
						Handler().postDelayed(RetryRunnable(errorCode, this@SearchCardsFragment), 2000)
					} catch (e: Exception) {
						(findCachedViewById(R.id.swipeRefreshLayoutCards) as SwipeRefreshLayout?)?.isRefreshing = false
						e.printStackTrace()
					}
				}
			})
		} catch (e: Exception) {
			(findCachedViewById(R.id.swipeRefreshLayoutCards) as SwipeRefreshLayout?)?.isRefreshing = false
			e.printStackTrace()
		}
	}

	/**
	 * Shows or hides every item of the stored menu; nothing happens until onCreateOptionsMenu has
	 * stored one.
	 */
	fun setMenuItemsVisible(isVisible: Boolean) {
		try {
			if (menu != null) {
				for (x in 0 until menu!!.size()) {
					menu!!.getItem(x).isVisible = isVisible
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	// Same check as the connectivity helper: an active network that reports connected.
	private fun isNetworkAvailable(context: Context): Boolean {
		return try {
			val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
			if (connectivityManager.activeNetworkInfo != null) {
				connectivityManager.activeNetworkInfo!!.isConnected
			} else {
				false
			}
		} catch (e: Exception) {
			false
		}
	}

	/**
	 * Opens a template in the editor when its files are present. Otherwise it starts a download
	 * whose completion comes back through onStatusChanged, or it shows a toast when there is no
	 * network.
	 */
	fun openTemplate(dataBean: DataBean?) {
		try {
			// The early returns below leave before the try whose finally block follows, so that
			// block does not run for a template with no files.
			if (!TemplateFiles.hasTemplateFile(requireActivity(), dataBean!!)) {
				if (isNetworkAvailable(requireActivity())) {
					downloadManager!!.download(dataBean)
					setProgressMessage(MyApplication.instance.context!!.getString(R.string.download_template))
					showProgressDialog()
					if (isNetworkAvailable(requireActivity())) {
						// Fetches the preview image next to the zip. Passing false means no
						// favourites broadcast is sent when the preview is saved.
						RetrofitDownloadTask(requireActivity(), dataBean, false).execute()
					}
					return
				}
				(requireActivity() as SearchActivity).showToast()
				return
			}
			try {
				var templateTable: TemplateTable? = null
				try {
					templateTable = Select.from(TemplateTable::class.java).where("templateName=?", dataBean.title).fetchSingle()
				} catch (e: Exception) {
					e.printStackTrace()
				}
				// Drop the downloaded files when the stored template no longer matches the server version
				if (templateTable != null && !TemplateFiles.isSameZipName(dataBean, templateTable.json)) {
					val templatesDir = TemplateFiles.getImageDir(requireActivity())
					val templateDir = File(templatesDir, dataBean.title)
					// Deletes only when the resolved folder lies under the templates directory, so
					// a title containing path parts such as ".." cannot remove anything outside
					// it.
					if (isInsideDir(File(templatesDir.toString()), templateDir)) {
						TemplateFiles.deleteRecursively(templateDir)
					}
				}
			} catch (e: Exception) {
				e.printStackTrace()
			} finally {
				// This block runs even when the database lookup failed. If the outdated files were
				// deleted above, the check fails and the download branch runs with the "update"
				// message.
				if (TemplateFiles.hasTemplateFile(requireActivity(), dataBean)) {
					val packIntent = Intent(requireActivity(), WorkSpaceActivity::class.java).putExtra("item", dataBean)
					val height = dataBean.preview_image!!.files.original.height
					startActivity(packIntent.putExtra("isPortrait", height > dataBean.preview_image!!.files.original.width)
						.putExtra("serverId", dataBean.id.toString())
						.putExtra("templateName", dataBean.title))
				} else if (isNetworkAvailable(requireActivity())) {
					downloadManager!!.download(dataBean)
					setProgressMessage(MyApplication.instance.context!!.getString(R.string.update_template))
					showProgressDialog()
					if (isNetworkAvailable(requireActivity())) {
						RetrofitDownloadTask(requireActivity(), dataBean, false).execute()
					}
				} else {
					(requireActivity() as SearchActivity).showToast()
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * Confirms a change to the favourite state; the message depends on whether more than one
	 * position is selected in the adapter.
	 */
	fun showFavouriteDialog(item: DataBean, clickedPosition: Int) {
		try {
			val builder = AlertDialog.Builder(requireActivity())
			builder.setTitle(MyApplication.instance.context!!.getString(R.string.favorite_dialog_title))
			// Assumes the cards adapter exists, which holds once the first page has been loaded.
			if (cardsAdapter!!.getSelectedPositions().size > 1) {
				builder.setMessage(MyApplication.instance.context!!.getString(R.string.favorite_dialog_content_2))
			} else {
				builder.setMessage(MyApplication.instance.context!!.getString(R.string.favorite_dialog_content_1))
			}
			builder.setNegativeButton(R.string.label_no, CancelClickListener2.INSTANCE)
			builder.setPositiveButton(R.string.label_yes, FavoriteToggleListener(item, this@SearchCardsFragment, clickedPosition))
			val alert = builder.create()
			alert.setCancelable(true)
			alert.show()
			alert.window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			alert.setOnKeyListener(DialogKeyListener(alert))
			alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(requireActivity(), R.color.dialog_no_1))
			alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(requireActivity(), R.color.dialog_yes_1))
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * Unlocks a template after a rewarded ad. The callback is installed before the ad is shown or
	 * loaded, so the first event already reaches it.
	 */
	fun showRewardedVideoAd(dataBean: DataBean) {
		try {
			MyApplication.instance.admobUtils.rewardedCallback = object : InterstitialAndRewardedAdManager.RewardedCallback {

				// Set when the ad is shown, not when a reward is granted, so dismissing an ad that
				// was shown still unlocks the template.
				var isRewarded = false

				override fun onAdShown() {
					try {
						isRewarded = true
					} catch (e: Exception) {
						e.printStackTrace()
					}
				}

				// A late load arriving after the timeout fired is still shown, because only the
				// pending timeout is removed here.
				override fun onAdLoaded() {
					cancelAdTimeout(this@SearchCardsFragment)
					MyApplication.instance.admobUtils.showRewarded(requireActivity(), MyApplication.instance.context!!.getString(R.string.admob_video_id))
					dismissProgressDialog()
				}

				// Clears the callback and preloads the next ad, so a later attempt starts from a
				// fresh load.
				override fun onAdFailed() {
					cancelAdTimeout(this@SearchCardsFragment)
					MyApplication.instance.admobUtils.rewardedCallback = null
					MyApplication.instance.admobUtils.loadRewarded(MyApplication.instance.context!!.getString(R.string.admob_video_id))
					dismissProgressDialog()
					AppUtils.showSnackbar((requireActivity() as SearchActivity).findCachedViewById(R.id.layoutMain) as ConstraintLayout, MyApplication.instance.context!!.getString(R.string.failed_to_load_video_ad), Snackbar.LENGTH_LONG)
				}

				// Whatever the outcome, the next ad is preloaded. The template is unlocked and
				// opened only when the ad was actually shown.
				override fun onAdDismissed() {
					MyApplication.instance.admobUtils.rewardedCallback = null
					MyApplication.instance.admobUtils.loadRewarded(MyApplication.instance.context!!.getString(R.string.admob_video_id))
					try {
						if (isRewarded) {
							storeTemplate(dataBean)
							openTemplate(dataBean)
						}
					} catch (e: Exception) {
						e.printStackTrace()
					}
				}
			}
			// An ad that is already loaded is shown at once; otherwise a load starts and the
			// timeout runnable is armed.
			if (MyApplication.instance.admobUtils.mRewardedLoaded) {
				MyApplication.instance.admobUtils.showRewarded(requireActivity(), MyApplication.instance.context!!.getString(R.string.admob_video_id))
				dismissProgressDialog()
			} else {
				MyApplication.instance.admobUtils.loadRewarded(MyApplication.instance.context!!.getString(R.string.admob_video_id))
				handler.postDelayed(adTimeoutRunnable, 6000)
			}
		} catch (e: Exception) {
			// On any failure the callback is cleared and a new ad is loaded, so a stale callback
			// cannot open this template later.
			e.printStackTrace()
			MyApplication.instance.admobUtils.rewardedCallback = null
			MyApplication.instance.admobUtils.loadRewarded(MyApplication.instance.context!!.getString(R.string.admob_video_id))
			dismissProgressDialog()
		}
	}

	/**
	 * Records the template as unlocked: lock is forced to 0 in both the database row and the bean,
	 * then the card and favourites screens are told to redraw.
	 */
	fun storeTemplate(dataBean: DataBean) {
		try {
			var templateTable: TemplateTable? = null
			try {
				templateTable = Select.from(TemplateTable::class.java).where("templateName=?", dataBean.title).fetchSingle()
			} catch (e: Exception) {
				e.printStackTrace()
			}
			// As in onStatusChanged, only a new row gets the category, subcategory and creation
			// time.
			if (templateTable == null) {
				templateTable = TemplateTable()
				templateTable.templateName = dataBean.title
				if (dataBean.categories != null) {
					templateTable.categoryId = dataBean.categories!!.id.toString()
					templateTable.categoryName = dataBean.categories!!.name
				}
				if (!dataBean.subcategories.isNullOrEmpty()) {
					templateTable.subCategoryId = (dataBean.subcategories[0] as DataBean).id.toString()
					templateTable.subCategoryName = (dataBean.subcategories[0] as DataBean).name
				}
				templateTable.new_created_at = Calendar.getInstance().timeInMillis.toString()
			}
			templateTable.server_updated_at = dataBean.updated_at.toString()
			templateTable.updated_at = Calendar.getInstance().timeInMillis.toString()
			templateTable.packExist = dataBean.packExist
			templateTable.serverId = dataBean.id.toString()
			templateTable.isPaid = dataBean.paid
			templateTable.isLock = 0
			templateTable.isPortrait = if (dataBean.preview_image!!.files.original.height > dataBean.preview_image!!.files.original.width) 1 else 0
			val gson = buildGson()
			templateTable.json = gson.toJson(dataBean)
			templateTable.save()
			dataBean.lock = 0
			val intent = Intent()
			// This fragment's own receiver also handles this action and redraws all rows, which
			// shows the cleared lock.
			intent.action = AppConstants.ACTION_UPDATE_CARDS
			requireActivity().sendBroadcast(intent)
			val temp = Intent()
			temp.action = Constants.ACTION_REFRESH_FAVORITES
			requireActivity().sendBroadcast(temp)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// A fresh job for each view, because the one from the previous view was cancelled in
		// onDestroyView.
		job = Job()
		(findCachedViewById(R.id.imageViewToTheTop) as AppCompatImageView).visibility = View.GONE
		(findCachedViewById(R.id.fabToTheTop) as FloatingActionButton).hide()
		// The flag stops a second registration of the same receiver when the view is created
		// again.
		if (!isReceiverRegistered) {
			val filter = IntentFilter()
			filter.addAction(AppConstants.ACTION_REFRESH_CARDS)
			filter.addAction(AppConstants.ACTION_RELOAD_CARDS)
			filter.addAction(AppConstants.ACTION_UPDATE_CARDS)
			requireActivity().registerReceiver(receiver, filter)
			isReceiverRegistered = true
		}
		if (arguments != null) {
			// Without arguments the mode stays 0; with arguments a missing "index" also means 0.
			index = requireArguments().getInt("index", 0)
			when (index) {
				-2 -> {
					// Search mode reads both the query and the tag; a non-empty query wins over
					// the tag.
					searchText = requireArguments().getString("searchText", "")
					searchTag = requireArguments().getString("searchTag", "")
					(findCachedViewById(R.id.searchLayout) as ConstraintLayout).visibility = View.VISIBLE
					(findCachedViewById(R.id.toolBarCards) as Toolbar).visibility = View.GONE
					(findCachedViewById(R.id.layoutBottomPacks) as ConstraintLayout).visibility = View.GONE
					val imageViewLayoutParams = (findCachedViewById(R.id.imageViewToTheTop) as AppCompatImageView).layoutParams as ConstraintLayout.LayoutParams
					imageViewLayoutParams.bottomMargin = (Resources.getSystem().displayMetrics.density * 0f).roundToInt()
					(findCachedViewById(R.id.imageViewToTheTop) as AppCompatImageView).layoutParams = imageViewLayoutParams
					setFabMargins(false)
					try {
						(findCachedViewById(R.id.editTextSearchTag) as AppCompatEditText).addTextChangedListener(SearchTextWatcher(this))
						(findCachedViewById(R.id.imageViewSearchTag) as AppCompatImageView).setOnClickListener(SearchCloseClickListener2(this))
						(findCachedViewById(R.id.imageViewSearchTagClose) as AppCompatImageView).setOnClickListener(SearchCloseClickListener4(this))
						(findCachedViewById(R.id.editTextSearchTag) as AppCompatEditText).onFocusChangeListener = SearchFocusListener(this)
						(findCachedViewById(R.id.editTextSearchTag) as AppCompatEditText).setOnEditorActionListener(SearchEditorActionListener2(this))
						requireView().isFocusableInTouchMode = true
						requireView().requestFocus()
						requireView().setOnKeyListener(SearchKeyListener(this))
					} catch (e: Exception) {
						e.printStackTrace()
					}
					// A search starts from page 1 only when the trimmed text is non-empty; with
					// neither value set, nothing is fetched until the user types.
					if (searchText.isNotEmpty()) {
						(findCachedViewById(R.id.editTextSearchTag) as AppCompatEditText).setText(searchText)
						val activity = requireActivity()
						val closeView = findCachedViewById(R.id.imageViewSearchTagClose) as AppCompatImageView
						val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
						imm.hideSoftInputFromWindow(closeView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
						if ((findCachedViewById(R.id.editTextSearchTag) as AppCompatEditText).text.toString().trim().isNotEmpty()) {
							pageNumber = 1
							fetchCards(true)
						}
					} else if (searchTag.isNotEmpty()) {
						// The tag becomes the query, so fetchCards and the cache logic see it as
						// ordinary search text.
						searchText = searchTag
						(findCachedViewById(R.id.editTextSearchTag) as AppCompatEditText).setText(searchText)
						val activity = requireActivity()
						val closeView = findCachedViewById(R.id.imageViewSearchTagClose) as AppCompatImageView
						val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
						imm.hideSoftInputFromWindow(closeView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
						if ((findCachedViewById(R.id.editTextSearchTag) as AppCompatEditText).text.toString().trim().isNotEmpty()) {
							pageNumber = 1
							fetchCards(true)
						}
					}
				}

				2 -> {
					// Assumes the "item" argument is a DataBean, because a missing value makes the
					// cast throw.
					item = requireArguments().getSerializable("item") as DataBean
					(findCachedViewById(R.id.toolBarCards) as Toolbar).visibility = View.VISIBLE
					(findCachedViewById(R.id.layoutBottomPacks) as ConstraintLayout).visibility = View.GONE
					val imageViewLayoutParams = (findCachedViewById(R.id.imageViewToTheTop) as AppCompatImageView).layoutParams as ConstraintLayout.LayoutParams
					imageViewLayoutParams.bottomMargin = (Resources.getSystem().displayMetrics.density * 12f).roundToInt()
					(findCachedViewById(R.id.imageViewToTheTop) as AppCompatImageView).layoutParams = imageViewLayoutParams
					setFabMargins(false)
					(requireActivity() as SearchActivity).setSupportActionBar(findCachedViewById(R.id.toolBarCards) as Toolbar)
					(requireActivity() as SearchActivity).supportActionBar!!.setTitle("")
					(requireActivity() as SearchActivity).supportActionBar!!.setSubtitle("")
					(findCachedViewById(R.id.toolBarCards) as Toolbar).setNavigationOnClickListener(ToolbarBackListener(this))
					(findCachedViewById(R.id.textViewCardsTitle) as AppCompatTextView).text = item!!.name
				}

				// Mode 0 shows no toolbar and no strip, and leaves room at the bottom for the bar
				// below the list.
				0 -> {
					(findCachedViewById(R.id.toolBarCards) as Toolbar).visibility = View.GONE
					(findCachedViewById(R.id.layoutBottomPacks) as ConstraintLayout).visibility = View.GONE
					val imageViewLayoutParams = (findCachedViewById(R.id.imageViewToTheTop) as AppCompatImageView).layoutParams as ConstraintLayout.LayoutParams
					imageViewLayoutParams.bottomMargin = (Resources.getSystem().displayMetrics.density * 72f).roundToInt()
					(findCachedViewById(R.id.imageViewToTheTop) as AppCompatImageView).layoutParams = imageViewLayoutParams
					setFabMargins(true)
				}

				else -> {
					// The "type" argument is the index of a subcategory within the item's own
					// list, before the "All" entry is added.
					subCategoryPosition = requireArguments().getInt("type")
					item = requireArguments().getSerializable("item") as DataBean
					(findCachedViewById(R.id.toolBarCards) as Toolbar).visibility = View.VISIBLE
					(findCachedViewById(R.id.layoutBottomPacks) as ConstraintLayout).visibility = View.VISIBLE
					val imageViewLayoutParams = (findCachedViewById(R.id.imageViewToTheTop) as AppCompatImageView).layoutParams as ConstraintLayout.LayoutParams
					imageViewLayoutParams.bottomMargin = (Resources.getSystem().displayMetrics.density * 12f).roundToInt()
					(findCachedViewById(R.id.imageViewToTheTop) as AppCompatImageView).layoutParams = imageViewLayoutParams
					setFabMargins(false)
					(requireActivity() as SearchActivity).setSupportActionBar(findCachedViewById(R.id.toolBarCards) as Toolbar)
					(requireActivity() as SearchActivity).supportActionBar!!.setTitle("")
					(requireActivity() as SearchActivity).supportActionBar!!.setSubtitle("")
					(findCachedViewById(R.id.toolBarCards) as Toolbar).setNavigationOnClickListener(ToolbarBackListener(this))
					(findCachedViewById(R.id.textViewCardsTitle) as AppCompatTextView).text = item!!.name
					try {
						subCategories.clear()
						for (x in 0 until item!!.subcategories.size) {
							(item!!.subcategories[x] as DataBean).isSelected = false
						}
						// The "All" entry at slot 0 shifts every position by one. For example,
						// type 2 becomes 3, and -1 becomes 0, which selects "All"; any value below
						// -1 also falls back to 0.
						val nextPosition = subCategoryPosition + 1
						subCategoryPosition = if (nextPosition > -1) nextPosition else 0
						subCategories.addAll(item!!.subcategories)
						// The "All" entry is added after addAll, so it lands at index 0 without
						// changing the order of the others.
						subCategories.add(0, DataBean(AppConstants.ALL_SUBCATEGORY_ID, MyApplication.instance.context!!.getString(R.string.label_all)))
						(subCategories[subCategoryPosition] as DataBean).isSelected = true
						(findCachedViewById(R.id.recyclerViewCardSubCategories) as RecyclerView).itemAnimator = DefaultItemAnimator()
						(findCachedViewById(R.id.recyclerViewCardSubCategories) as RecyclerView).setHasFixedSize(true)
						// The horizontal strip snaps the chosen entry to its centre over 500 ms
						// with an overshoot.
						val layoutManager = SnappyLinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
						layoutManager.setSnapType(SnapType.CENTER)
						layoutManager.setSnapDuration(500)
						layoutManager.setSnapInterpolator(OvershootInterpolator())
						(findCachedViewById(R.id.recyclerViewCardSubCategories) as RecyclerView).layoutManager = layoutManager
						subCategoriesAdapter = SubCategoryAdapter(requireActivity(), subCategories, findCachedViewById(R.id.recyclerViewCardSubCategories) as RecyclerView, AppConstants.SUBCATEGORY_ITEM_TYPE)
						(findCachedViewById(R.id.recyclerViewCardSubCategories) as RecyclerView).adapter = subCategoriesAdapter
						(findCachedViewById(R.id.recyclerViewCardSubCategories) as RecyclerView).setItemViewCacheSize(20)
						subCategoriesAdapter!!.setOnItemClickListener(PackItemClickListener(this))
						subCategoriesAdapter!!.loadMoreListener = NoOpCallback()
						(findCachedViewById(R.id.recyclerViewCardSubCategories) as RecyclerView).post(PackScrollRunnable(this))
					} catch (e: Exception) {
						e.printStackTrace()
					}
				}
			}
		} else {
			(findCachedViewById(R.id.toolBarCards) as Toolbar).visibility = View.GONE
			(findCachedViewById(R.id.layoutBottomPacks) as ConstraintLayout).visibility = View.GONE
			val imageViewLayoutParams = (findCachedViewById(R.id.imageViewToTheTop) as AppCompatImageView).layoutParams as ConstraintLayout.LayoutParams
			imageViewLayoutParams.bottomMargin = (Resources.getSystem().displayMetrics.density * 12f).roundToInt()
			(findCachedViewById(R.id.imageViewToTheTop) as AppCompatImageView).layoutParams = imageViewLayoutParams
			setFabMargins(true)
		}
		// Only index 1 hides the menu here, while onCreateOptionsMenu hides it for both 1 and 2;
		// whichever runs later decides.
		if (index != 1) {
			setMenuItemsVisible(true)
		} else {
			setMenuItemsVisible(false)
		}
		// Every mode except search first shows its cached page, and the network fetch is decided
		// inside that task.
		if (index != -2) {
			CoroutineAsyncTaskLoad().execute()
		}
		(findCachedViewById(R.id.swipeRefreshLayoutCards) as SwipeRefreshLayout).setOnRefreshListener(SwipeRefreshListener(this))

		// The download manager is created after the load above has started, and it is needed
		// before any card can be opened.
		try {
			setProgressMessage(MyApplication.instance.context!!.getString(R.string.download_template))
			downloadManager = ZipDownloadManager(requireActivity())
			downloadManager!!.setDownloadListener(this)
		} catch (e: Exception) {
			e.printStackTrace()
		}

		(findCachedViewById(R.id.imageViewToTheTop) as AppCompatImageView).setOnClickListener(ToTopClickListener(this))

		// Rewarded ads are preloaded now, so an ad can be shown at once when a locked card is
		// tapped.
		try {
			if (!MyApplication.instance.facebookAdUtils.isRewardedLoaded()) MyApplication.instance.facebookAdUtils.loadRewardedVideo(MyApplication.instance.context!!.getString(R.string.fb_video_ad))
			if (!MyApplication.instance.admobUtils.mRewardedLoaded) MyApplication.instance.admobUtils.loadRewarded(MyApplication.instance.context!!.getString(R.string.admob_video_id))
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * Acts only when the visibility really changes, so repeated calls with the same value do
	 * nothing.
	 */
	override fun setUserVisibleHint(isVisible: Boolean) {
		if (isUserVisible != isVisible) {
			isUserVisible = isVisible
			if (isVisible) {
				(findCachedViewById(R.id.textViewEmptyCards) as AppCompatTextView?)?.visibility = View.GONE
				// A NoInternetRunnable is posted half a second after the page becomes visible.
				Handler().postDelayed(NoInternetRunnable(this), 500)
			} else {
				(findCachedViewById(R.id.textViewEmptyCards) as AppCompatTextView?)?.visibility = View.GONE
				(findCachedViewById(R.id.swipeRefreshLayoutCards) as SwipeRefreshLayout?)?.isRefreshing = false
				// When the page is hidden, its pending request is cancelled and an
				// OnHiddenRunnable is posted 2 seconds later.
				try {
					call?.cancel()
					Handler().postDelayed(OnHiddenRunnable(this), 2000)
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
		}
	}

	/**
	 * Drops every cached view, so the next lookups search the current view again.
	 */
	fun clearFindViewByIdCache() {
		cachedViews.clear()
	}

	/**
	 * A new Gson with the same settings is built on each call, so stored and parsed template JSON
	 * is handled alike. Null fields are kept, and pretty printing makes the stored text
	 * multi-line.
	 */
	private fun buildGson(): Gson {
		return GsonBuilder().enableComplexMapKeySerialization().serializeNulls().generateNonExecutableJson().disableHtmlEscaping().setLenient().setPrettyPrinting().create()
	}

	/**
	 * Shows the mode's cached first page and falls back to the network when nothing could be
	 * shown. onPreExecute empties the list first, so a reload never mixes old and new cards.
	 */
	inner class CoroutineAsyncTaskLoad : CoroutineAsyncTask<Void, Void, Void>() {
		/**
		 * Only waits 10 ms, so the cache is read in onPostExecute on the main thread after the
		 * list has been cleared.
		 */
		override fun doInBackground(vararg params: Void?): Void? {
			try {
				Thread.sleep(10L)
			} catch (e: Exception) {
				e.printStackTrace()
			}
			return null
		}

		override fun onPostExecute(result: Void?) {
			try {
				(findCachedViewById(R.id.recyclerViewCards) as RecyclerView).visibility = View.VISIBLE
				// Builds the key the same way as the first-page branch in fetchCards; the two must
				// stay in step, or cached pages will never be found.
				val cacheKey = when (index) {
					0 -> AppConstants.KEY_CARDS_CACHE
					1 -> {
						if (subCategoriesAdapter != null) {
							if (subCategoryPosition == 0) {
								AppConstants.KEY_CATEGORY_CACHE + item!!.name.lowercase(Locale.getDefault()).replace(" ", "_")
							} else {
								AppConstants.KEY_SUBCATEGORY_CACHE + (subCategories[subCategoryPosition] as DataBean).name.lowercase(Locale.getDefault()).replace(" ", "_")
							}
						} else {
							if (subCategoryPosition == -1) {
								AppConstants.KEY_CATEGORY_CACHE + item!!.name.lowercase(Locale.getDefault()).replace(" ", "_")
							} else {
								AppConstants.KEY_SUBCATEGORY_CACHE + (subCategories[subCategoryPosition] as DataBean).name.lowercase(Locale.getDefault()).replace(" ", "_")
							}
						}
					}
					2 -> AppConstants.KEY_SUBCATEGORY_CACHE + item!!.name.lowercase(Locale.getDefault()).replace(" ", "_")
					else -> AppConstants.KEY_SUBCATEGORY_CACHE + (subCategories[subCategoryPosition] as DataBean).name.lowercase(Locale.getDefault()).replace(" ", "_")
				}
				// A missing value makes the unwrap throw, and the catch lets the finally block
				// fetch from the network.
				val cachedResponse = responseStorage.getValue(cacheKey)!!
				pageNumber = 1
				// An empty stored string counts as no cache and leaves the list empty.
				if (cachedResponse.isNotEmpty()) {
					val gson = buildGson()
					val response = gson.fromJson(cachedResponse, AllCardResponse::class.java)
					totalCount = response.count
					onCardsLoaded(this@SearchCardsFragment, response.data)
				}
			} catch (e: Exception) {
				e.printStackTrace()
			} finally {
				// A network fetch starts only when the cache produced no cards, so a cached page
				// is not refreshed here.
				if (cards.size == 0) {
					fetchCards(cards.size == 0)
				}
			}
		}

		/**
		 * The list is cleared and scrolling is stopped before the cached data arrives, so the
		 * adapter never draws from a half-replaced list.
		 */
		override fun onPreExecute() {
			try {
				cards.clear()
				if (cardsAdapter != null) {
					cardsAdapter!!.notifyDataSetChanged()
				}
				(findCachedViewById(R.id.recyclerViewCards) as RecyclerView).stopScroll()
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
	}

	/**
	 * Downloads a template's preview image on a background coroutine and saves it through
	 * savePreviewImage; notifyWhenSaved decides whether favourites are refreshed afterwards.
	 */
	inner class RetrofitDownloadTask(activity: Activity, mDataBean: DataBean, notifyWhenSaved: Boolean) : CoroutineAsyncTask<Void, Void, Boolean>() {
		var responseBody: ResponseBody? = null
		var activity: Activity = activity
		var dataBean: DataBean = mDataBean
		var notifyWhenSaved: Boolean = notifyWhenSaved

		/**
		 * Any failure, including a missing body, returns false instead of throwing into the task.
		 */
		override fun doInBackground(vararg params: Void?): Boolean? {
			return try {
				val api = retrofitHelper.getApi()
				val bean = dataBean
				// Preview URL is the folder path followed by the file name, empty when no folder is known
				val url = if (bean.preview_image != null && bean.preview_image!!.folder_path != null && bean.preview_image!!.folder_path!!.isNotEmpty()) {
					// For example, a folder path "p/" and the name "a.jpg" give "p/a.jpg".
					bean.preview_image!!.folder_path + bean.preview_image!!.name
				} else {
					""
				}
				// The call runs synchronously, which is allowed here only because doInBackground
				// is off the main thread.
				val body = api.downloadStream(url).execute().body()
				responseBody = body
				savePreviewImage(this@SearchCardsFragment, body!!, dataBean)
			} catch (e: Exception) {
				e.printStackTrace()
				false
			}
		}

		override fun onPostExecute(result: Boolean?) {
			try {
				// A null result makes the unwrap throw, and the catch turns that into no
				// broadcast.
				if (result!! && notifyWhenSaved) {
					val intent = Intent()
					intent.action = Constants.ACTION_REFRESH_FAVORITES
					activity.sendBroadcast(intent)
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}

		override fun onPreExecute() {}
	}

	companion object {
		/**
		 * Removes the pending ad timeout, so it cannot fire after the ad has loaded or failed.
		 */
		@JvmStatic
		fun cancelAdTimeout(fragment: SearchCardsFragment) {
			try {
				fragment.handler.removeCallbacks(fragment.adTimeoutRunnable)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}

		/**
		 * Writes the response stream to previews/<title>.<ext> in private app storage and returns
		 * true only when the whole body was copied.
		 */
		@JvmStatic
		fun savePreviewImage(fragment: SearchCardsFragment, responseBody: ResponseBody, dataBean: DataBean): Boolean {
			try {
				// The read buffer and the stream buffer are both 16 KiB.
				val data = ByteArray(16384)
				var length: Int
				val inputStream = responseBody.byteStream()
				val buffer = BufferedInputStream(inputStream, 16384)
				val previewName = dataBean.preview_image!!.name
				// The extension is matched case-insensitively in the order webp, jpg, jpeg, with
				// anything else saved as png. For example "x.JPG" gives title.jpg and "x.gif"
				// gives title.png.
				val fileName = if (previewName.endsWith("webp", true)) dataBean.title + ".webp" else if (previewName.endsWith("jpg", true)) dataBean.title + ".jpg" else if (previewName.endsWith("jpeg", true)) dataBean.title + ".jpeg" else dataBean.title + ".png"
				val context = fragment.requireActivity()
				val directory = ContextWrapper(context).getDir(context.filesDir.name, Context.MODE_PRIVATE)
				val directoryPath = File(directory.absolutePath, "previews")
				// The .nomedia file is written only when the folder is first created.
				if (!directoryPath.exists()) {
					directoryPath.mkdirs()
					directoryPath.mkdir()
					val noMediaFile = File(directoryPath, ".nomedia")
					val writer = FileWriter(noMediaFile)
					writer.flush()
					writer.close()
				}
				val previewFile = File(directoryPath, fileName)
				// A title that resolves outside the previews folder is refused, and the stream is
				// closed before returning.
				if (!isInsideDir(directoryPath, previewFile)) {
					buffer.close()
					return false
				}
				// Any older preview of the same title is replaced.
				if (previewFile.exists()) previewFile.delete()
				val output = FileOutputStream(previewFile)
				try {
					// Copies the body in 16 KiB reads until the stream reports -1; the finally
					// block closes both streams even when a write fails.
					while (buffer.read(data).also { length = it } != -1) {
						output.write(data, 0, length)
					}
					output.flush()
				} finally {
					output.close()
					buffer.close()
				}
				return true
			} catch (e: Exception) {
				e.printStackTrace()
			}
			return false
		}

		/**
		 * Compares canonical paths, so links and "..". parts are resolved before the check is
		 * made.
		 */
		private fun isInsideDir(dir: File, file: File): Boolean {
			val base = dir.canonicalFile.path
			val target = file.canonicalFile.path
			// The separator stops a sibling such as "/d/previews2" from matching "/d/previews",
			// and it makes the folder itself count as not inside.
			return target.startsWith(base + File.separator)
		}

		/**
		 * Toggles the favourite state for the card at a position: an existing favourite asks for
		 * confirmation, and a new one is saved, liked on the server when online, and broadcast.
		 */
		@JvmStatic
		fun addToFavourites(fragment: SearchCardsFragment, position: Int) {
			try {
				// Assumes the position points at a real card and not a loading row; a bad index or
				// type throws and is only logged.
				val item = fragment.cards[position] as DataBean
				if (isFavoriteTemplate(item.title)) {
					fragment.showFavouriteDialog(item, position)
				} else {
					saveTemplate(item)
					if (AppUtils.isNetworkConnected(fragment.requireActivity())) {
						RetrofitHelper().sendLike(item.id.toString())
					}
					// A stored -1 counts as 0, so the "added" snackbar appears only on the first
					// two additions, for counts 0 and 1.
					var count = fragment.preferenceHelper.readInt(AppConstants.KEY_FAVOURITE_HINT_COUNT)
					if (count == -1) count = 0
					if (count < 2) {
						fragment.preferenceHelper.writeInt(AppConstants.KEY_FAVOURITE_HINT_COUNT, count + 1)
						AppUtils.showSnackbar((fragment.requireActivity() as SearchActivity).findCachedViewById(R.id.layoutMain) as ConstraintLayout, MyApplication.instance.context!!.getString(R.string.added_favourite), Snackbar.LENGTH_LONG)
					}
					// Redraws just the tapped card so its favourite mark changes.
					fragment.cardsAdapter!!.notifyItemRangeChanged(position, 1)
					if (TemplateFiles.hasTemplateNamed(fragment.requireActivity(), item.title)) {
						val temp = Intent()
						temp.action = Constants.ACTION_REFRESH_FAVORITES
						fragment.requireActivity().sendBroadcast(temp)
					} else {
						val temp = Intent()
						temp.action = Constants.ACTION_REFRESH_FAVORITES
						fragment.requireActivity().sendBroadcast(temp)
					}
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}

		/**
		 * Puts a loaded page into the grid: page 1 replaces the list and sets up the adapter when
		 * needed, and later pages are appended after the loading rows are removed.
		 */
		@JvmStatic
		fun onCardsLoaded(fragment: SearchCardsFragment, newCards: ArrayList<DataBean>) {
			try {
				(fragment.findCachedViewById(R.id.swipeRefreshLayoutCards) as SwipeRefreshLayout?)?.isRefreshing = false
				// Page 1 also decides between the empty message and the grid.
				if (fragment.pageNumber == 1) {
					fragment.cards.clear()
					fragment.cards.addAll(newCards)
					if (fragment.cards.size == 0) {
						(fragment.findCachedViewById(R.id.buttonEmptyCards) as AppCompatButton).visibility = View.GONE
						(fragment.findCachedViewById(R.id.textViewEmptyCards) as AppCompatTextView).visibility = View.VISIBLE
						(fragment.findCachedViewById(R.id.textViewEmptyCards) as AppCompatTextView).text = MyApplication.instance.context!!.getString(R.string.no_data_found)
					} else {
						(fragment.findCachedViewById(R.id.buttonEmptyCards) as AppCompatButton).visibility = View.GONE
						(fragment.findCachedViewById(R.id.textViewEmptyCards) as AppCompatTextView).visibility = View.GONE
					}
					// The adapter is created once for each view and reused by later first-page
					// loads, which only call notifyDataSetChanged.
					if (fragment.cardsAdapter != null) {
						fragment.cardsAdapter!!.notifyDataSetChanged()
					} else {
						// Two vertical columns in a staggered grid, so cards of different heights
						// pack tightly.
						val layoutManager = object : StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {}
						layoutManager.setSpanCount(2)
						layoutManager.setReverseLayout(false)
						(fragment.findCachedViewById(R.id.recyclerViewCards) as RecyclerView).layoutManager = layoutManager
						(fragment.findCachedViewById(R.id.recyclerViewCards) as RecyclerView).setHasFixedSize(true)
						val animator = (fragment.findCachedViewById(R.id.recyclerViewCards) as RecyclerView).itemAnimator
						// Turning off change animations stops rows from blinking when the range
						// redraws caused by broadcasts arrive.
						if (animator is SimpleItemAnimator) animator.supportsChangeAnimations = false
						fragment.cardsAdapter = CardsAdapter(fragment.requireActivity(), fragment.cards, fragment.findCachedViewById(R.id.recyclerViewCards) as RecyclerView, AppConstants.CARD_ITEM_TYPE, fragment.findCachedViewById(R.id.imageViewToTheTop) as AppCompatImageView)
						(fragment.findCachedViewById(R.id.recyclerViewCards) as RecyclerView).adapter = fragment.cardsAdapter
						(fragment.findCachedViewById(R.id.recyclerViewCards) as RecyclerView).itemAnimator = null
					}
					// Listeners and paging flags are set again on every first page, so a refresh
					// starts paging from a clean state.
					fragment.cardsAdapter!!.setOnItemClickListener(TemplateClickListener2(fragment))
					fragment.cardsAdapter!!.setOptionCallback(ThrottledItemClickListener(fragment))
					fragment.cardsAdapter!!.loadMoreListener = CardsLayoutCallback(fragment)
					fragment.cardsAdapter!!.loadingMore = false
					fragment.isLoading = false
					// Paging is switched back on after a first page, and the delayed runnable runs
					// once the grid has laid out.
					fragment.hasMore = true
					(fragment.findCachedViewById(R.id.recyclerViewCards) as RecyclerView).postDelayed(SearchDelayedRunnable(fragment), 50)
				} else {
					(fragment.findCachedViewById(R.id.recyclerViewCards) as RecyclerView).post(object : Runnable {
						// The change is posted so the list is not altered during a layout or
						// scroll pass of the RecyclerView.
						override fun run() {
							try {
								// The "loading more" row goes before the new page is appended.
								for (i in fragment.cards.size - 1 downTo 0) {
									// The loop walks from the end, so removing an entry does not
									// shift the indices still to be checked.
									if ((fragment.cards[i] as DataBean).viewType == AppConstants.VIEW_TYPE_LOADING) {
										fragment.cards.removeAt(i)
										fragment.cardsAdapter?.notifyItemRemoved(i)
									}
								}
								// For example, with 20 cards left and 10 new ones, this notifies
								// an insertion of 10 items starting at index 20.
								val start: Int = fragment.cards.size
								val count: Int = newCards.size
								fragment.cards.addAll(newCards)
								if (fragment.cardsAdapter != null) fragment.cardsAdapter!!.notifyItemRangeInserted(start, count)
								fragment.cardsAdapter?.loadingMore = false
							} catch (e: Exception) {
								e.printStackTrace()
							}
						}
					})
				}
			} catch (e: Exception) {
				e.printStackTrace()
			} finally {
				// Runs after every load, whether it succeeded or failed.
				MyApplication.instance.forceGarbageCollection()
			}
		}
	}
}
