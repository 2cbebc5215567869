/*
 * Shows the images of one MediaStore bucket in a three-column grid. onViewCreated reads the bucket
 * id and folder name from the arguments, sets the activity title, shows the loading layout, arms a
 * three-second timeout and starts LoadImagesTask. The task clears the shared images list and
 * collects the JPEG and PNG rows of that bucket, newest first. In onPostExecute it then cancels
 * the pending runnable, hides the loading layout and builds the adapter. The host must be a
 * MediaActivity, because the fragment uses its title view and selection settings, and
 * onDestroyView restores the default title.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.CoroutineAsyncTask
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.gallerymodule.MediaActivity
import com.drabelix.card.maker.free.greetings.gallerymodule.model.ImageItem

class BucketImagesFragment : Fragment() {
    lateinit var mActivity: Activity
    /**
     * If the argument is missing, -1 is kept and the query then binds the string "-1" as the
     * bucket id.
     */
    private var bucketId: Long = -1
    private var folderName: String = ""
    /**
     * LoadImagesTask fills this list, and the same list object is then passed to the grid adapter.
     */
    private var images = ArrayList<ImageItem>()

    private val handler = Handler()
    /**
     * After FIRST_TIMEOUT_DURATION without a result, this records STATE_TIMEOUT so that later
     * cleanup removes retryRunnable rather than this one. The view?. call makes it do nothing once
     * the view is gone.
     */
    private val timeoutRunnable = Runnable {
        loadingState = STATE_TIMEOUT
        view?.findViewById<LinearLayoutCompat>(R.id.layoutContentLoading)?.visibility = View.VISIBLE
    }
    
    private val retryRunnable = Runnable {
        view?.findViewById<LinearLayoutCompat>(R.id.layoutContentLoading)?.visibility = View.VISIBLE
    }

    /**
     * onDestroyView and onPostExecute read this state to decide which runnable may still be
     * pending on handler.
     */
    private var loadingState = STATE_INITIAL

    /**
     * This must run after loading, because the adapter is built over the images collected by then.
     * Any failure, such as a host that is not a MediaActivity, is only logged.
     */
    private fun setupRecyclerView() {
        try {
            val adapter = ImageGridAdapter(
                mActivity,
                images,
                (mActivity as MediaActivity).selectionMode,
                (mActivity as MediaActivity).maxSelection
            )
            requireView().findViewById<RecyclerView>(R.id.recyclerViewImages).apply {
                // The grid has three vertical columns, not reversed. setHasFixedSize lets the
                // RecyclerView skip re-measuring itself when adapter contents change.
                layoutManager = GridLayoutManager(mActivity, 3, RecyclerView.VERTICAL, false)
                setHasFixedSize(true)
                this.adapter = adapter
            }
            adapter.itemClickListener = BucketImageClickListener(this)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_images, container, false)
    }


    override fun onDestroyView() {
        (mActivity as MediaActivity).findViewById<AppCompatTextView>(R.id.textViewTitle).text =
            MyApplication.instance.context!!.getString(R.string.label_photos)
        
        // Whichever runnable loadingState says may still be pending is removed, so no delayed
        // callback runs for this fragment after its view is destroyed.
        when (loadingState) {
            STATE_INITIAL -> handler.removeCallbacks(timeoutRunnable)
            STATE_TIMEOUT -> handler.removeCallbacks(retryRunnable)
        }
        
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // mActivity is lateinit and first set here, so any use of it before onViewCreated throws
        // UninitializedPropertyAccessException.
        mActivity = requireActivity()
        
        requireView().findViewById<LinearLayoutCompat>(R.id.layoutContentLoading).visibility = View.VISIBLE
        // The timeout is armed before the arguments are read, so it stays pending even if argument
        // parsing throws and the task never starts.
        handler.postDelayed(timeoutRunnable, FIRST_TIMEOUT_DURATION)

        try {
            // requireArguments throws when the fragment has no arguments. The catch below then
            // logs the error, and no loading task runs.
            bucketId = requireArguments().getLong("bucketId", -1)
            folderName = requireArguments().getString("folderName", "")
            // The folder path argument is read but not used here
            requireArguments().getString("folderPath", "")

            (mActivity as MediaActivity).findViewById<AppCompatTextView>(R.id.textViewTitle).setText(folderName)
            LoadImagesTask().execute()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * This is an inner class so it can reach the fragment's images, bucketId, handler and
     * loadingState directly.
     */
    inner class LoadImagesTask : CoroutineAsyncTask<Void?, Void?, Void?>() {
        override fun doInBackground(vararg params: Void?): Void? {
            try {
                loadImages()
            }catch (e: Exception){
                e.printStackTrace()
            }
            return null
        }

        /**
         * requireView throws if the view was destroyed before loading finished. The catch only
         * logs this, so no grid is built.
         */
        override fun onPostExecute(v: Void?) {
            try {
                when (loadingState) {
                    STATE_INITIAL -> handler.removeCallbacks(timeoutRunnable)
                    STATE_TIMEOUT -> handler.removeCallbacks(retryRunnable)
                }
                
                requireView().findViewById<LinearLayoutCompat>(R.id.layoutContentLoading).visibility = View.GONE
                
                setupRecyclerView()
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

        override fun onPreExecute() {
            // Clearing before the query keeps a second run from appending duplicates to the list
            // the adapter may already hold.
            images.clear()
        }

        private fun loadImages() {
            val projection =
                arrayOf(
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.SIZE,
                    MediaStore.Images.ImageColumns.DATE_ADDED,
                    MediaStore.Images.ImageColumns.BUCKET_ID,
                    MediaStore.Images.ImageColumns.MIME_TYPE
                )

            // The selection binds bucketId through a ? placeholder. A null cursor returns early
            // and leaves images empty.
            val cursor = mActivity.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                MediaStore.Images.ImageColumns.BUCKET_ID + " = ? ",
                arrayOf(bucketId.toString()),
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC"
            ) ?: return

            try {
                if (cursor.moveToFirst()) {
                    do {
                        val data =
                            cursor.getString((cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)))
                        // String.equals with ignoreCase is null-safe in Kotlin, so a row with no
                        // MIME type is skipped instead of throwing.
                        val mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE))
                        
                        // Only include JPEG and PNG images
                        if (mimeType.equals("image/jpeg", ignoreCase = true) || 
                            mimeType.equals("image/png", ignoreCase = true) ||
                            mimeType.equals("image/jpg", ignoreCase = true)) {
                            // ImageItem receives the row id, bucketId, display name and DATA path,
                            // in that order, with column indexes looked up again for every row.
                            images.add(
                                ImageItem(
                                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID)),
                                    bucketId,
                                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME)),
                                    data
                                )
                            )
                        }
                    } while (cursor.moveToNext())
                }
            }catch (e: Exception){
                // An exception partway through the scan keeps the images already added, and
                // finally closes the cursor on both the normal and the failing path.
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
    }

    companion object {
        /**
         * Delay in milliseconds before timeoutRunnable runs.
         */
        private const val FIRST_TIMEOUT_DURATION = 3000L
        private const val STATE_INITIAL = 0
        private const val STATE_TIMEOUT = 1
    }

}
