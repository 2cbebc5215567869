/*
 * Lists the device's image folders from MediaStore in a vertical list, keeping a count of images
 * and a count of selections for each folder. onViewCreated shows a loading layout, schedules a
 * timeout runnable for 3 s later and starts LoadFoldersTask. The task clears both lists, scans
 * images in doInBackground, and in onPostExecute cancels the pending runnable, hides the loading
 * layout and builds the adapter. A broadcast receiver registered in onViewCreated and unregistered
 * in onDestroyView changes a folder's selected count when a bucket change is announced.
 */
package unnamed

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.CoroutineAsyncTask
import com.drabelix.card.maker.free.greetings.gallerymodule.model.FolderItem

class FolderFragment : Fragment() {
    /**
     * The cache is cleared in onDestroyView because its entries belong to the view hierarchy that
     * was destroyed.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    lateinit var mActivity: Activity
    var folderAdapter: FolderAdapter? = null
    /**
     * Chooses which pending runnable is cancelled: 0 (defaultMode) cancels loadingTimeout and 1
     * cancels loadingFallback.
     */
    var mode = defaultMode
    /**
     * The two lists grow in step. Each new folder path goes into folderPaths, which is used to
     * detect duplicates, and into folderItems, which holds the entries shown.
     */
    private val folderItems: ArrayList<FolderItem> = ArrayList()
    private val folderPaths: ArrayList<String> = ArrayList()

    /**
     * The no-argument constructor binds the handler to the looper of the thread that creates the
     * fragment.
     */
    private val handler: Handler = Handler()
    private val loadingTimeout: TimeoutRunnable = TimeoutRunnable(this)
    private val loadingFallback: FallbackRunnable = FallbackRunnable(this)

    // Looks a view up in the fragment's root view and caches it by id
    fun findCachedViewById(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            // While the fragment has no view, the lookup returns null and caches nothing.
            cached = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_folders, container, false)
    }

    override fun onDestroyView() {
        // Removes whichever runnable the current mode may still have pending, so that it does not
        // run after the view is gone.
        if (mode == defaultMode) {
            handler.removeCallbacks(loadingTimeout)
        } else if (mode == 1) {
            handler.removeCallbacks(loadingFallback)
        }
        // This pairs with the registration at the end of onViewCreated. Android throws if asked to
        // unregister a receiver that is not registered.
        mActivity.unregisterReceiver(selectionReceiver)
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mActivity = requireActivity()
        try {
            // requireArguments throws when the fragment has no arguments. The catch then skips the
            // loading layout, the timeout and the scan, but the receiver below is still
            // registered.
            requireArguments().getBoolean("isMultipleMode", false)
            requireArguments().getInt("maxSize", 1)
            (findCachedViewById(ViewIds.layoutContentLoading) as LinearLayoutCompat).visibility = View.VISIBLE
            // onPostExecute removes this runnable, so it only runs if loading takes longer than
            // 3000 ms.
            handler.postDelayed(loadingTimeout, 3000L)
            LoadFoldersTask().execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val filter = IntentFilter()
        filter.addAction(Constants.bucketChangeAction)
        mActivity.registerReceiver(selectionReceiver, filter)
    }

    inner class LoadFoldersTask : CoroutineAsyncTask<Void, Void, Void>() {
        override fun onPreExecute() {
            // Clearing both lists first keeps a repeated load from duplicating folders or adding
            // to their counts.
            folderItems.clear()
            folderPaths.clear()
        }

        override fun doInBackground(vararg params: Void?): Void? {
            try {
                loadFolders()
            } catch (e: Exception) {
                // A failed scan is only logged, so onPostExecute still runs and shows whatever
                // folders were collected before the failure.
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            try {
                if (mode == defaultMode) {
                    handler.removeCallbacks(loadingTimeout)
                } else if (mode == 1) {
                    handler.removeCallbacks(loadingFallback)
                }
                (findCachedViewById(ViewIds.layoutContentLoading) as LinearLayoutCompat).visibility = View.GONE
                // Each call creates a new adapter over folderItems. The receiver only applies
                // selection changes once an adapter exists.
                setupRecyclerView(this@FolderFragment)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun loadFolders(){
            val columns = arrayOf(
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.MIME_TYPE
            )

            val contentResolver = mActivity.contentResolver
            // Rows come newest first (DATE_ADDED DESC), so the first image seen in a folder, which
            // becomes its preview, is that folder's most recent image.
            val cursor =
                contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")
                    ?: return

            try {
                // On an empty cursor the first read below throws, and the catch absorbs it,
                // leaving both lists empty.
                cursor.moveToFirst()
                do {
                    val folderName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                    val filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                    if (folderName != null) {
                        // This is the part of the path before "<bucket>/". For example,
                        // /storage/emulated/0/DCIM/Camera/a.jpg with bucket Camera gives
                        // /storage/emulated/0/DCIM/. If the bucket name is missing from the path,
                        // that image is skipped.
                        val folderIndex = filePath.indexOf("$folderName/")
                        // In a do-while loop, continue jumps to the moveToNext() condition, so a
                        // skipped row still advances the cursor.
                        if (folderIndex < 0) continue
                        val folderPath = filePath.substring(0, folderIndex)

                        val bucketId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID))
                        val bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                        // Each item starts with a count of 1 for the image that created it.
                        val item = FolderItem(bucketId, bucketName, folderPath, filePath, 1)

                        // only JPEG and PNG images are listed
                        val mime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE))
                        if (mime.equals("image/jpeg", ignoreCase = true) || mime.equals("image/png", ignoreCase = true) || mime.equals(
                                "image/jpg",
                                ignoreCase = true
                            )
                        ) {
                            // This rebuilds the folder's full directory and serves as the
                            // duplicate key. Continuing the example above,
                            // /storage/emulated/0/DCIM/ + Camera + / gives
                            // /storage/emulated/0/DCIM/Camera/.
                            val path = folderPath + folderName + "/"
                            if (!folderPaths.contains(path)) {
                                folderPaths.add(path)
                                item.path = path
                                item.name = folderName
                                item.previewImage = filePath
                                folderItems.add(item)
                            } else {
                                // Paths are added to folderPaths only once, so exactly one item
                                // matches and its count goes up by one for this image.
                                for (i in folderItems.indices) {
                                    if (folderItems[i].path == path) {
                                        folderItems[i].increaseCount()
                                    }
                                }
                            }
                        }
                    }
                } while (cursor.moveToNext())
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Closing in finally releases the cursor whether the scan finishes or throws.
                cursor.close()
            }
        }
    }

    private val selectionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            try {
                if (intent != null &&  intent.action != null) {
                    val action = intent.action
                    if (action == Constants.bucketChangeAction && intent.extras != null) {
                        // bucketId defaults to -1 and add defaults to false, so an intent that
                        // lacks add lowers the matching folder's count.
                        val bucketId = intent.extras!!.getLong("bucketId", -1)
                        val isSelected = intent.extras!!.getBoolean("add", false)
                        // Changes that arrive before setupRecyclerView has created the adapter are
                        // dropped and not applied to the folder items.
                        if (folderAdapter != null) {
                            for (i in folderItems.indices) {
                                if (folderItems[i].id == bucketId) {
                                    folderItems[i].selectedCount =
                                        if (isSelected) folderItems[i].selectedCount + 1
                                        else folderItems[i].selectedCount - 1
                                    folderAdapter!!.g(i)
                                    break
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        const val defaultMode: Int = 0

        private fun setupRecyclerView(fragment: FolderFragment) {
            try {
                (fragment.findCachedViewById(ViewIds.recyclerViewFolders) as RecyclerView).layoutManager =
                    LinearLayoutManager(
                        fragment.context, LinearLayoutManager.VERTICAL, false)
                (fragment.findCachedViewById(ViewIds.recyclerViewFolders) as RecyclerView).setHasFixedSize(true)
                fragment.folderAdapter = FolderAdapter(fragment.mActivity, fragment.folderItems,
                    FolderSelectListener(fragment))
                (fragment.findCachedViewById(ViewIds.recyclerViewFolders) as RecyclerView).adapter = fragment.folderAdapter
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
