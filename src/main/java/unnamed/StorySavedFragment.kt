/*
 * Shows the cards returned by TemplateFiles.queryGalleryImages in a staggered grid and lets the
 * user select them, delete them or save copies. Loading runs from loadFiles into AccessFilesTask,
 * which queries off the main thread; its onPostExecute refills fileList and builds a new
 * FileCardAdapter over it, and later steps index fileList by adapter position. Selection goes
 * through toggleSelection and ActionModeCallback, which share actionMode and the adapter's checked
 * map. Deletion goes through deleteSelected: it removes files directly, or on Android 11 and later
 * hands a MediaStore delete request to the system and reloads in onActivityResult. A broadcast
 * receiver, registered in onViewCreated and removed in onDestroyView, lets other screens trigger a
 * reload, end the selection, ask for storage permission or bring up the saved-cards tip.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ActionMode
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.CoroutineAsyncTask
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.fragments.StorySavedLayoutManager
import com.drabelix.card.maker.free.greetings.main.MainActivity

import java.io.File

class StorySavedFragment : BaseFragment() {

    /**
     * Null until the first AccessFilesTask finishes, and replaced by a new instance on every
     * reload, so callers must not hold an older reference across loadFiles.
     */
    var adapter: FileCardAdapter? = null
    /**
     * Created in onViewCreated before any load; toggleSelection dereferences it with !! when it
     * starts the action mode.
     */
    var actionModeCallback: ActionModeCallback? = null
    /**
     * Holds the cards in adapter order; positions from the adapter, the selection map and
     * deleteSelected all index into this list, so it must change only together with adapter
     * notifications.
     */
    val fileList = ArrayList<File>()
    /**
     * Non-null only while at least one card is selected; each path that ends the selection
     * finishes it and sets it back to null so the next tap starts a new mode.
     */
    var actionMode: ActionMode? = null
    /**
     * Copies the card at index in fileList through TemplateFiles.saveCopyAsJpg and copies its JSON
     * companion along with it, then rescans and refreshes the saved list.
     */
    inner class SaveFileTask(private val index: Int) : CoroutineAsyncTask<Void, Void, String>() {

        override fun onPreExecute() {

        }

        /**
         * Returns the absolute path of the new copy, or an empty string when saving throws or
         * returns no file, and onPostExecute uses that emptiness to skip the scan and refresh.
         */
        override fun doInBackground(vararg params: Void?): String? {
            var result = ""
            try {
                val destinationFile = TemplateFiles.saveCopyAsJpg(requireActivity(), fileList[index])
                // The JSON name comes from replacing every "jpg" in the card's file name, so
                // "card1.jpg" looks for "card1.json" in the JSON directory.
                val jsonPath =
                    TemplateFiles.getJsonDir(requireActivity()).absolutePath + "/" + fileList[index].name.replace("jpg", "json")
                val jsonFile = File(jsonPath)
                if (jsonFile.exists()) {
                    // The JSON copy is named after the new image in the same way, so the copy
                    // keeps its pairing with the image that saveCopyAsJpg produced.
                    TemplateFiles.copyFileTo(
                        requireActivity(),
                        jsonFile,
                        destinationFile!!.name.replace("jpg", "json")
                    )
                }
                if (destinationFile != null) {
                    result = destinationFile.absolutePath
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return result
        }

        override fun onPostExecute(filePath: String?) {
            if (filePath!!.isNotEmpty()) {
                try {
                    // The scan registers the new file with the media store, which is where
                    // queryGalleryImages and findImageUriByName look for cards.
                    MediaScannerConnection.scanFile(
                        requireActivity(),
                        arrayOf(File(filePath).absolutePath),
                        null, ScanCallbacks
                    )
                    // The 400 ms delay gives the scan time to index the file before MainActivity
                    // reloads the saved list; the tip is shown only if this fragment is still on
                    // screen.
                    Handler(Looper.getMainLooper()).postDelayed({
                        (activity as? MainActivity)?.refreshSaved()

                        if (isVisible)
                            showToolTips()
                    }, 400)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_story_saved, container, false)
    }

    /**
     * Unregisters before super so the receiver cannot call loadFiles on a destroyed view;
     * resetting the flag lets the next onViewCreated register again.
     */
    override fun onDestroyView() {
        if (isReceiverRegistered) {
            isReceiverRegistered = false
            requireActivity().unregisterReceiver(actionReceiver)
        }
        super.onDestroyView()
    }

    /**
     * Request code 124 is the one deleteSelected passes to requestDelete, so a confirmed system
     * delete reloads the list from the media store.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 124) {
            try {
                loadFiles(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Deletes media store entries, choosing by API level: on Android 11 and later the system shows
     * its own confirmation and the result comes back through onActivityResult with requestCode.
     */
    fun requestDelete(activity: Activity, uriList: ArrayList<Uri?>, requestCode: Int) {
        val resolver = activity.contentResolver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val pi = MediaStore.createDeleteRequest(resolver, uriList)
            startIntentSenderForResult(pi.intentSender, requestCode, null, 0, 0, 0, null)
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            try {
                for (uri in uriList) {
                    resolver.delete(uri!!, null, null)
                }
            } catch (ex: RecoverableSecurityException) {
                val intentSender =
                    ex.userAction.actionIntent.intentSender
                startIntentSenderForResult(intentSender, requestCode, null, 0, 0, 0, null)
            }
        } else {
            // Below Android 10 each URI is deleted directly; a null URI from findImageUriByName
            // fails the !! here.
            for (uri in uriList) {
                resolver.delete(uri!!, null, null)
            }
        }
    }

    /**
     * Reloads fileList from the gallery query and rebuilds the grid, optionally showing the
     * progress bar while the query runs.
     */
    inner class AccessFilesTask(private val showProgress: Boolean) :
        CoroutineAsyncTask<Void, Void, Void>() {

        // Filled off the main thread; the adapter's fileList changes only in onPostExecute.
        private val foundFiles = ArrayList<File>()

        override fun doInBackground(vararg params: Void?): Void? {
            try {
                // If the query throws, nothing is found and the empty text is shown.
                foundFiles.addAll(TemplateFiles.queryGalleryImages(requireActivity()))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

        override fun onPreExecute() {
            if (showProgress)
                // The null check on view guards against the view being gone before the task
                // starts; the bar is shown only for loads started with showProgress.
                if (view?.findViewById<View>(ViewIds.progressBarStorySaved) != null)
                    requireView().findViewById<ProgressBar>(ViewIds.progressBarStorySaved).visibility =
                        View.VISIBLE
        }

        override fun onPostExecute(aVoid: Void?) {
            // Clearing and refilling in place keeps the same fileList object the fragment and the
            // companion functions read.
            fileList.clear()
            fileList.addAll(foundFiles)
            if (showProgress)
                if (view?.findViewById<View>(ViewIds.progressBarStorySaved) != null)
                    requireView().findViewById<ProgressBar>(ViewIds.progressBarStorySaved).visibility =
                        View.GONE

            try {
                // With no cards, the empty text is made visible and set to the no-saved string;
                // otherwise it is hidden.
                if (requireView().findViewById<View>(ViewIds.textViewEmptyStorySaved) != null) {
                    if (fileList.size == 0) {
                        requireView().findViewById<View>(ViewIds.textViewEmptyStorySaved).visibility =
                            View.VISIBLE
                        (requireView().findViewById<View>(ViewIds.textViewEmptyStorySaved) as TextView).text =
                            MyApplication.instance.context!!.getString(R.string.no_saved)
                    } else {
                        requireView().findViewById<View>(ViewIds.textViewEmptyStorySaved).visibility =
                            View.GONE
                    }
                }

                requireView().findViewById<RecyclerView>(ViewIds.recyclerViewStorySaved)
                    .setHasFixedSize(true)

                // A new layout manager is built on every load; moving items between spans lets the
                // staggered grid close gaps left by removals.
                val layoutManager =
                    StorySavedLayoutManager().apply {
                        gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
                    }


                requireView().findViewById<RecyclerView>(ViewIds.recyclerViewStorySaved)
                    .layoutManager = layoutManager

                // Each load replaces the adapter, so any earlier selection state is dropped with
                // it; the listeners receive this fragment so they can reach toggleSelection and
                // fileList.
                adapter =
                    FileCardAdapter(
                        requireActivity(),
                        fileList,
                        requireView().findViewById(ViewIds.recyclerViewStorySaved),
                        requireView().findViewById(ViewIds.imageViewToTheTop)
                    ).apply {
                        onItemClickListener = ItemClickListener2(this@StorySavedFragment)
                        onItemLongClickListener = ItemLongClickListener(this@StorySavedFragment)
                        selectionListener = OptionCallback(this@StorySavedFragment)
                    }

                requireView().findViewById<RecyclerView>(ViewIds.recyclerViewStorySaved).adapter =
                    adapter
                requireView().findViewById<RecyclerView>(ViewIds.recyclerViewStorySaved)
                    .setItemViewCacheSize(20)
                // Each load adds another scroll listener to the same RecyclerView, so listeners
                // accumulate across reloads.
                requireView().findViewById<RecyclerView>(ViewIds.recyclerViewStorySaved)
                    .addOnScrollListener(NoOpScrollListener())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Drives the contextual bar shown while cards are selected: delete and select-all actions, and
     * clearing of the selection when the bar closes.
     */
    inner class ActionModeCallback : ActionMode.Callback {

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            mode!!.menuInflater.inflate(R.menu.menu_saved, menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            // Returning false tells the bar that the menu did not change, so it is not redrawn on
            // invalidate.
            return false
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            when (item!!.itemId) {
                R.id.action_delete -> {
                    try {
                        // On Android 11 and later no in-app prompt is shown, because requestDelete
                        // brings up the system's own confirmation.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            deleteSelected(this@StorySavedFragment)
                        } else {
                            val builder = AlertDialog.Builder(requireActivity())
                            builder.setTitle(
                                MyApplication.instance.context!!.getString(R.string.saved_delete_prompt))
                            // The plural message is used when more than one card is selected, the
                            // singular one otherwise.
                            if (adapter!!.selectedItems.size > 1) {
                                builder.setMessage(
                                    MyApplication.instance.context!!.getString(R.string.saved_delete_prompt_content_1))
                            } else {
                                builder.setMessage(
                                    MyApplication.instance.context!!.getString(R.string.saved_delete_prompt_content))
                            }
                            // The positive button carries the no label and the negative button the
                            // delete label, so DeleteClickListener is attached to the delete
                            // choice.
                            builder.setPositiveButton(R.string.label_no, CancelClickListener2.INSTANCE)
                            builder.setNegativeButton(R.string.label_delete, DeleteClickListener(this@StorySavedFragment))
                            val dialog = builder.create()
                            dialog.setCancelable(true)
                            // keep the dialog from taking focus so the immersive flags stay applied
                            dialog.window!!.setFlags(8, 8)
                            dialog.show()
                            dialog.window!!.decorView.systemUiVisibility = 5894
                            dialog.setOnKeyListener(DialogKeyListener(dialog))
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(requireActivity(), R.color.dialog_no_1))
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(requireActivity(), R.color.dialog_yes_1))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return true
                }

                R.id.action_select_all -> {
                    // Select-all works as a toggle: when every card is already selected, it clears
                    // the selection and closes the bar instead.
                    if (adapter!!.selectedCount == fileList.size) {
                        adapter!!.clearSelection()
                        actionMode!!.finish()
                        actionMode = null
                    } else {
                        adapter!!.apply {
                            // Marks every position from 0 to itemCount − 1; with 5 cards and 2
                            // selected, all 5 become checked and the title reads 5.
                            val ia = Array(itemCount, { it.toInt() })
                            for (idx in ia)
                                checked.put(idx, true)
                            notifyDataSetChanged()
                            val count = selectedCount
                            // The count is 0 only when the adapter has no items, and then the bar
                            // is closed rather than titled 0.
                            if (count == 0) {
                                actionMode!!.finish()
                                actionMode = null
                            } else {
                                actionMode!!.setTitle(count.toString())
                                actionMode!!.invalidate()
                            }
                        }
                    }

                    return true
                }
                else -> {
                }
            }
            return false
        }


        /**
         * Runs when the bar closes by any route, including back, finish() from deleteSelected or
         * toggleSelection, and the finish-selection broadcast, so the checked map is always
         * emptied.
         */
        override fun onDestroyActionMode(mode: ActionMode?) {
            adapter!!.clearSelection()
            actionMode = null
        }
    }

    /**
     * Places the saved-cards tip at the first visible card and shows it once the layout settles,
     * unless the tip was already dismissed.
     */
    fun showToolTips() {
        try {
            val layoutManager =
                (requireView()
                    .findViewById<View>(ViewIds.recyclerViewStorySaved) as RecyclerView).layoutManager as StaggeredGridLayoutManager
            // The first entry of the per-span array is the first visible position in span 0; the
            // tip is placed only if that card's view holder is bound.
            val imageSpaceView = layoutManager.findFirstVisibleItemPositions(IntArray(layoutManager.spanCount))[0]

            if (requireView().findViewById<RecyclerView>(ViewIds.recyclerViewStorySaved)
                    .findViewHolderForAdapterPosition(imageSpaceView) != null) {
                val currentSelectedRow = (requireView()
                    .findViewById<RecyclerView>(ViewIds.recyclerViewStorySaved).findViewHolderForAdapterPosition(imageSpaceView) as FileCardAdapter.ItemViewHolder).itemView

                val relativeLayout =
                    requireView().findViewById<View>(ViewIds.frameSavedToolTips) as FrameLayout
                val layoutParams: ViewGroup.LayoutParams = relativeLayout.layoutParams
                val marginLayoutParams = layoutParams as ConstraintLayout.LayoutParams
                // With a row 300 px wide and 400 px tall and a tip 200 px wide and 120 px tall,
                // the tip sits 280 px down and 200 px in, at the card's lower edge and straddling
                // its right side.
                marginLayoutParams.topMargin = currentSelectedRow.height - relativeLayout.height
                marginLayoutParams.leftMargin =
                    currentSelectedRow.width - (relativeLayout.width / 2)
                relativeLayout.layoutParams = marginLayoutParams
                relativeLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself on its first call, so the tip shows at most
                        // once per showToolTips call.
                        requireView().findViewById<View>(ViewIds.frameSavedToolTips).viewTreeObserver.removeOnGlobalLayoutListener(
                            this
                        )

                        if (isVisible) {
                            // The preference is set to true when the user taps the tip, so after
                            // dismissal it is not shown again.
                            if (preferenceHelper.readBoolean(Constants.KEY_SAVED_TIPS_SHOWN) == false) {
                                Handler().postDelayed({
                                    // The 500 ms post can outlive the view, so it returns early
                                    // instead of touching a destroyed layout.
                                    if (view == null) return@postDelayed
                                    run {
                                        if (requireView().findViewById<View>(ViewIds.frameSavedToolTips) != null && requireView().findViewById<View>(
                                                ViewIds.frameSavedToolTips
                                            ).visibility == View.GONE ||
                                            requireView().findViewById<View>(ViewIds.frameSavedToolTips).visibility == View.INVISIBLE
                                        ) {
                                            requireView().findViewById<View>(ViewIds.frameSavedToolTips).visibility =
                                                View.VISIBLE
                                            // The tip takes the place of the save banner while it
                                            // is on screen.
                                            requireView().findViewById<View>(R.id.saveBanner).visibility =
                                                View.GONE
                                        }
                                    }
                                }, 500L)
                            }
                        }
                    }
                })
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * Overrides BaseFragment with no effect here; progress is shown by AccessFilesTask when
     * showProgress is set.
     */
    override fun setLoadingState(state: Boolean) {
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        // Request code 99 is the one used by the storage-permission broadcast in actionReceiver.
        if (requestCode == 99) {
            var showRationale = false
            for (i in permissions.indices) {
                if (permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    //noinspection StatementWithEmptyBody
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // Only a denied write-storage permission triggers the explanation dialog;
                        // a grant, or a request with no results, falls through to reloading.
                        showRationale = true
                    }
                }
            }
            if (showRationale) {
                val messageTitle =
                    MyApplication.instance.context!!
                        .getString(R.string.allow_permission)
                val listener = PermissionDialogListener2(this)
                val alertBuilder =
                    AlertDialog.Builder(requireActivity())


                alertBuilder.setMessage(messageTitle)
                alertBuilder.setPositiveButton(
                    MyApplication.instance.context!!
                        .getString(R.string.label_ok), listener
                )

                // The dialog cannot be dismissed by back or outside taps, so the user has to go
                // through PermissionDialogListener2.
                alertBuilder.setCancelable(false)
                alertBuilder.create().show()

            } else {

                (requireActivity() as MainActivity).refreshSaved()

                // Loads at once with the progress bar, then reloads quietly after one second to
                // pick up files indexed in the meantime.
                loadFiles(true)

                requireView().findViewById<RecyclerView>(ViewIds.recyclerViewStorySaved).postDelayed({
                    try {
                        loadFiles(false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, 1000)
            }
        }
    }

    /**
     * Starts a reload only when write-storage permission is granted; otherwise it returns without
     * changing the list or the empty text.
     */
    fun loadFiles(showProgress: Boolean) {

        val listPermissions1 = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val listPermissionsNeeded = ArrayList<String>()
        val listPermissions1_granted = ContextCompat.checkSelfPermission(requireActivity(), listPermissions1)
        if (listPermissions1_granted != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(listPermissions1)
        }
        if (listPermissionsNeeded.size != 0) {
            return
        }

        requireView().findViewById<View>(ViewIds.textViewEmptyStorySaved).visibility =
            View.GONE
        // Hiding the empty text first keeps a stale no-saved message from showing while the query
        // runs.
        AccessFilesTask(showProgress).execute()
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The scroll-to-top button starts hidden, and StickerPageChangeListener is added to the
        // grid below.
        requireView().findViewById<View>(ViewIds.imageViewToTheTop).visibility = View.GONE
        setupBaseViews()
        // The flag keeps the receiver from being registered twice for the same view; onDestroyView
        // clears it.
        if (!isReceiverRegistered) {
            val filters = IntentFilter()
            filters.addAction(Constants.ACTION_REFRESH_SAVED)
            filters.addAction(Constants.ACTION_FINISH_SELECTION)
            filters.addAction(Constants.ACTION_REQUEST_STORAGE_PERMISSION)
            filters.addAction(Constants.ACTION_SHOW_SAVED_TIPS)
            requireActivity().registerReceiver(actionReceiver, filters)
            isReceiverRegistered = true
        }

        // Must be set before loadFiles, because a tap on a loaded card reaches toggleSelection,
        // which needs this callback.
        actionModeCallback = ActionModeCallback()
        loadFiles(false)

        requireView().findViewById<RecyclerView>(ViewIds.recyclerViewStorySaved)
            .addOnScrollListener(StickerPageChangeListener())

        requireView().findViewById<View>(ViewIds.imageViewToTheTop)
            .setOnClickListener(ScrollToTopListener(this))

    }

    /**
     * Each action is handled in its own branch that returns, so one broadcast triggers at most one
     * of reload, end selection, permission request or tip reload.
     */
    val actionReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            // Broadcasts that arrive while the fragment is detached are ignored, since each branch
            // needs the activity.
            if (intent == null || activity == null) {
                return
            }

            if (intent.action != null && intent.action == Constants.ACTION_REFRESH_SAVED) {
                loadFiles(false)
                return
            }

            // Closes the bar only when a selection is in progress; finishing it also clears the
            // adapter's checked map through onDestroyActionMode.
            if (intent.action != null && intent.action == Constants.ACTION_FINISH_SELECTION) {
                try {
                    if (adapter != null && actionMode != null) {
                        adapter!!.clearSelection()
                        actionMode!!.finish()
                        actionMode = null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return
            }

            if (intent.action != null && intent.action == Constants.ACTION_REQUEST_STORAGE_PERMISSION) {

                val listPermissions1 = Manifest.permission.WRITE_EXTERNAL_STORAGE
                val listPermissionsNeeded = ArrayList<String>()
                val listPermissions1_granted =
                    ContextCompat.checkSelfPermission(requireActivity(), listPermissions1)
                if (listPermissions1_granted != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(listPermissions1)
                }
                // The permission is requested only when it is missing; the answer arrives in
                // onRequestPermissionsResult under code 99.
                if (!listPermissionsNeeded.isEmpty()) {
                    val distinct_list = listPermissionsNeeded.toTypedArray()
                    this@StorySavedFragment.requestPermissions(
                        distinct_list, 99
                    )
                }
                return
            }

            if (intent.action != null && intent.action == Constants.ACTION_SHOW_SAVED_TIPS) {
                // Reloads after 500 ms only when there are cards to point at and the tip has not
                // been dismissed.
                if (fileList.size > 0 && preferenceHelper.readBoolean(Constants.KEY_SAVED_TIPS_SHOWN) == false) {
                    Handler().postDelayed({ if (view != null) loadFiles(false) }, 500L)
                }
            }
        }
    }

    companion object {

        const val DEFAULT_INDEX = 0

        /**
         * Deletes the selected cards, then closes the selection bar; below Android 11 files are
         * removed directly and the grid updated here, and on Android 11 and later the list changes
         * only after the system request is confirmed.
         */
        fun deleteSelected(fragment: StorySavedFragment) {
            var index = 0
            var addToDelete: Boolean
            val selectedItemPositions = fragment.adapter!!.selectedItems
            // Walks the selected positions from the last entry back to the first, so if they are
            // in ascending order each removeAt leaves the lower indices still to be visited
            // unchanged.
            var i = selectedItemPositions.size - 1
            val filePaths = arrayListOf<String?>()
            val uriList = arrayListOf<Uri?>()

            while (i >= 0) {
                index = selectedItemPositions[i]
                // Looks up the media store entry by file name; a card that was never indexed gives
                // a null URI.
                val uri = fragment.findImageUriByName(
                    fragment.requireActivity(),
                    fragment.fileList[index].name
                )
                uriList.add(uri)


                filePaths.add(fragment.fileList[index].absolutePath)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    // Tries three ways in turn: the plain delete, the canonical path, then
                    // Context.deleteFile with the bare name; addToDelete becomes true once the
                    // file no longer exists or deleteFile reports success.
                    fragment.fileList[index].delete()
                    addToDelete = if (fragment.fileList[index].exists()) {
                        fragment.fileList[index].canonicalFile.delete()
                        if (fragment.fileList[index].exists()) {
                            fragment.requireActivity().applicationContext.deleteFile(fragment.fileList[index].name)
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                    // The card leaves fileList and the grid only when deletion succeeded, so a
                    // file that could not be removed stays listed.
                    if (addToDelete) {
                        fragment.fileList.removeAt(index)
                        fragment.adapter!!.notifyItemRangeRemoved(index, 1)
                    }
                }
                --i
            }

            // On Android 11 and later the files are still listed at this point; the reload happens
            // in onActivityResult after the user confirms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                fragment.requestDelete(fragment.requireActivity(), uriList, 124)
            } else {
                // The scan lets the media store drop entries for the deleted paths so later
                // queries stop returning them.
                MediaScannerConnection.scanFile(fragment.requireActivity(),
                    filePaths.toTypedArray(), null, ScanCallbacks)
                fragment.adapter!!.notifyItemRangeChanged(0, fragment.fileList.size)
                if (fragment.fileList.size == 0) {
                    fragment.requireView().findViewById<View>(ViewIds.textViewEmptyStorySaved)
                        .visibility =
                        View.VISIBLE
                    (fragment.requireView().findViewById<View>(ViewIds.textViewEmptyStorySaved) as TextView).text =
                        MyApplication.instance.context!!.getString(R.string.no_saved)
                } else {
                    fragment.requireView().findViewById<View>(ViewIds.textViewEmptyStorySaved)
                        .visibility =
                        View.GONE
                }
            }
            // Finishing the bar here, before any system confirmation arrives, also clears the
            // selection through onDestroyActionMode.
            fragment.actionMode!!.finish()
            fragment.actionMode = null
        }

        /**
         * Flips the selection of one card, starting the action bar on the first selection and
         * closing it when the last one is cleared.
         */
        fun toggleSelection(fragment: StorySavedFragment, position: Int) {
            if (fragment.actionMode == null) {
                // The bar is started through MainActivity's AppCompat delegate, so this requires
                // the fragment to be hosted by MainActivity.
                fragment.actionMode = (fragment.requireActivity() as MainActivity).delegate
                    .startSupportActionMode(fragment.actionModeCallback!!)
            }
            fragment.adapter!!.apply {
                if (checked.get(position, false)) {
                    checked.delete(position)
                } else {
                    checked.put(position, true)
                }
                // Rebinds only the tapped card so its checked look updates without redrawing the
                // grid.
                notifyItemRangeChanged(position, 1, null)
            }
            val count = fragment.adapter!!.selectedCount

            // Tapping the only selected card brings the count to 0, which closes the bar instead
            // of titling it 0.
            if (count == 0) {
                fragment.actionMode!!.finish()
                fragment.actionMode = null
            } else {
                fragment.actionMode!!.setTitle(count.toString())
                fragment.actionMode!!.invalidate()
            }
        }
    }

    /**
     * Finds the media store URI of an image by its display name, matching the exact name given.
     */
    fun findImageUriByName(context: Context, displayName: String): Uri? {
        val projection = arrayOf(MediaStore.Images.Media._ID)
        val selection = "${MediaStore.Images.Media.DISPLAY_NAME} = ?"
        val selectionArgs = arrayOf(displayName)

        val cursor: Cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs,
            null)!!

        // any matching row gives the id of the indexed file
        cursor.moveToFirst()
        var imageUri: Uri? = null
        if (cursor.count > 0) {
            val columnIndexID = cursor.getColumnIndex(projection[0])
            // The id is appended to the images content URI, so an id of 42 gives that base URI
            // followed by /42.
            val imageID = cursor.getLong(columnIndexID)
            val uriBaseImages: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            imageUri = Uri.parse("$uriBaseImages/$imageID")
        }
        cursor.close()
        // null when the file is not in the media store
        return imageUri
    }

    /**
     * Only notifies the grid; the caller must already have removed the item from fileList, because
     * the change range and the empty check read its current size.
     */
    fun removeItemAt(position: Int) {
        try {
            adapter!!.notifyItemRangeRemoved(position, 1)
            // Rebinds from position onward so the following cards pick up their shifted positions.
            adapter!!.notifyItemRangeChanged(position, fileList.size, null)
            if (fileList.size == 0) {
                requireView().findViewById<View>(ViewIds.textViewEmptyStorySaved)
                    .visibility =
                    View.VISIBLE
                (requireView().findViewById<View>(ViewIds.textViewEmptyStorySaved) as TextView).text =
                    MyApplication.instance.context!!.getString(
                        R.string.no_saved
                    )
            } else {
                requireView().findViewById<View>(ViewIds.textViewEmptyStorySaved)
                    .visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The saved-cards tip closes when tapped: it is marked as shown and fades out, and
     * ToolTipAnimationListener2 then removes it.
     */
    fun setupBaseViews() {
        requireView().findViewById<View>(ViewIds.frameSavedToolTips).setOnClickListener {
            // The preference is written before the fade starts, so a tip request arriving during
            // the animation is already turned away by the checks in showToolTips and the receiver.
            preferenceHelper.writeBoolean(Constants.KEY_SAVED_TIPS_SHOWN, true)
            val fadeOut = AnimationUtils.loadAnimation(requireActivity(), R.anim.fade_out_1)
            fadeOut.setAnimationListener(ToolTipAnimationListener2(this))
            it.startAnimation(fadeOut)
        }
    }
}
