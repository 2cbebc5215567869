/*
 * A storage photo picker screen that lists images and returns the ids the user ticks. Startup runs
 * onViewCreated, then checkPermissionAndLoad, then loadImages when permission is held, then
 * GalleryLoadTask. The task clears the shared lists, queries MediaStore off the main thread into
 * galleryItems, and groups them into albums by bucket id. Its onPostExecute adds an "all photos"
 * album at index 0, wires both adapters and the Done button, then opens the album list.
 * Preselected ids arrive in the "photoids" argument. The final selection leaves as the "path"
 * result extra.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.CoroutineAsyncTask
import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.gallery.model.GalleryData
import com.drabelix.card.maker.free.greetings.gallery.utils.scroll.FastScrollRecyclerView
import com.drabelix.card.maker.free.greetings.gallery.view.PickerActivity
import java.text.SimpleDateFormat
import java.util.Locale

class GalleryPickerFragment : BaseFragment() {
    /**
     * Created in loadImages before the task starts, and attached to the grid only in
     * onPostExecute.
     */
    lateinit var glm: GridLayoutManager
    /**
     * Set in onCreateView and cast to PickerActivity elsewhere, so the host activity must be a
     * PickerActivity.
     */
    lateinit var ctx: Context
    /**
     * Built lazily by toggleAlbumList and nulled in onDestroyView, so a recreated view gets a
     * fresh adapter bound to the current albums.
     */
    var albumAdapter: AlbumAdapter? = null
    /**
     * Filled by GalleryLoadTask and handed as the same list to GalleryAdapter and to the "all
     * photos" album, so all three see one set of items.
     */
    var galleryItems = ArrayList<GalleryData>()
    /**
     * Until onPostExecute inserts the "all photos" album, index i here holds the bucket at
     * seenBucketIds index i.
     */
    var albums = ArrayList<GalleryAlbum>()
    /**
     * MediaStore ids narrowed to Int, compared against each row in queryImages to preselect items.
     */
    var selectedIds = ArrayList<Int>()
    /**
     * Must match the code checked in onRequestPermissionsResult, or the grant result is ignored.
     */
    val permissionRequestCode = 123
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ctx = inflater.context
        return inflater.inflate(R.layout.fragment_media, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        albumAdapter = null
    }

    /**
     * Hides the permission prompt and starts the asynchronous load. The counter starts at zero
     * even when ids were preselected, so with maxSelection 5 it reads "(0/5)". With maxSelection 1
     * the counter is hidden.
     */
    fun loadImages() {
        requireView().findViewById<FrameLayout>(R.id.allowAccessFrame).visibility = View.GONE
        glm = GridLayoutManager(ctx, 3)
        val grid = requireView().findViewById<FastScrollRecyclerView>(R.id.imageGrid)
        grid.itemAnimator = null
        val args = arguments
        // With no arguments, selectedIds keeps whatever it held, which is the list just cleared by
        // checkPermissionAndLoad.
        if (args != null) {
            if (args.containsKey("photoids")) {
                // The !! throws if the key is present but maps to null.
                selectedIds = args.getIntegerArrayList("photoids")!!
            } else {
                selectedIds = ArrayList()
            }
        }
        // The task runs asynchronously, so the counter setup below runs before any images are
        // loaded.
        GalleryLoadTask().execute()
        if ((ctx as PickerActivity).maxSelection > 1) {
            requireView().findViewById<AppCompatTextView>(R.id.albumselectionCount).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.albumselectionCount).text = "(0/" + (requireActivity() as PickerActivity).maxSelection + ')'
        } else requireView().findViewById<AppCompatTextView>(R.id.albumselectionCount).visibility = View.GONE
    }

    /**
     * The album list starts with an empty adapter and stays hidden, because toggleAlbumList later
     * swaps in the adapter holding the real albums.
     */
    fun setupRecyclerViews() {
        requireView().findViewById<RecyclerView>(R.id.albumsrecyclerview).layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.albumsrecyclerview).adapter = AlbumAdapter(requireActivity(), ArrayList(), this)
        requireView().findViewById<FastScrollRecyclerView>(R.id.imageGrid).adapter = GalleryAdapter(galleryItems,  0, (ctx as PickerActivity).maxSelection, this)
        (requireView().findViewById<FastScrollRecyclerView>(R.id.imageGrid).adapter as GalleryAdapter).itemClickListener = ImageItemClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.albumsrecyclerview).visibility = View.GONE
    }

    /**
     * Clears the selection before each load, so ids survive only through the "photoids" argument
     * that loadImages reads again.
     */
    fun checkPermissionAndLoad() {
        selectedIds.clear()
        if (hasStoragePermission()) {
            loadImages()
        } else
            requireView().findViewById<FrameLayout>(R.id.allowAccessFrame).visibility = View.VISIBLE
    }

    /**
     * Both read and write must be granted. A null context makes each comparison false.
     */
    fun hasStoragePermission(): Boolean {
        return context?.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                context?.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * When the activity's skipResult is set, nothing is returned and the activity stays open,
     * though garbage collection still runs.
     */
    fun returnResult(filePath: String) {
        MyApplication.instance.forceGarbageCollection()
        if (!(requireActivity() as PickerActivity).skipResult) {
            val resultIntent = Intent()
            resultIntent.putExtra("path", filePath)
            requireActivity().setResult(Activity.RESULT_OK, resultIntent)
            requireActivity().finish()
        }
    }

    /**
     * Toggles between the album list and the photo grid and records the state in
     * PickerActivity.albumListShown. It is also called at the end of onPostExecute, so a finished
     * load opens the album list first.
     */
    fun toggleAlbumList() {
        if (requireView().findViewById<RecyclerView>(R.id.albumsrecyclerview).visibility == View.GONE) {
            (requireActivity() as PickerActivity).albumListShown = true
            if (albumAdapter == null) {
                albumAdapter = AlbumAdapter(requireActivity(), albums, this)
                requireView().findViewById<RecyclerView>(R.id.albumsrecyclerview).adapter = albumAdapter
            } else {
                // Later openings reuse the adapter and only refresh it, which picks up albums
                // rebuilt by a new load because the list object is the same.
                albumAdapter!!.notifyDataSetChanged()
            }
            try {
                requireView().findViewById<AppCompatTextView>(R.id.done).isEnabled = true
            }catch (e:Exception){e.printStackTrace()}

            // The empty if branch means Done is hidden only when maxSelection is 1 or less, and
            // left as it is otherwise.
            if ((ctx as PickerActivity).maxSelection > 1) else requireView().findViewById<AppCompatTextView>(R.id.done).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.albumsrecyclerview).visibility = View.VISIBLE
            // The title changes only when the list opens. Closing the list leaves the label as it
            // is.
            requireView().findViewById<AppCompatTextView>(R.id.albumselection).text = MyApplication.instance.context!!.getString(R.string.label_photos)
        } else {
            requireView().findViewById<RecyclerView>(R.id.albumsrecyclerview).visibility = View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.done).isEnabled = true
            if ((ctx as PickerActivity).maxSelection > 1) else requireView().findViewById<AppCompatTextView>(R.id.done).visibility = View.GONE
            (requireActivity() as PickerActivity).albumListShown = false
        }
    }

    /**
     * Only the first result is checked, which is WRITE_EXTERNAL_STORAGE given the order in the
     * request. Other request codes are ignored.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode) if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages()
        } else {
            requireView().findViewById<FrameLayout>(R.id.allowAccessFrame).visibility = View.VISIBLE
        }
    }

    /**
     * The permission check and load start before the button listener is attached. A denied
     * permission leaves the prompt shown until the button's request is granted.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.allowAccessButton).outlineProvider = ViewOutlineProvider.BACKGROUND
        checkPermissionAndLoad()
        requireView().findViewById<TextView>(R.id.allowAccessButton).setOnClickListener {
            requestPermissions(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), permissionRequestCode
            )
        }
        (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(requireView().findViewById<TextView>(R.id.allowAccessButton).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        requireView().findViewById<Toolbar>(R.id.toolbarMedia).setNavigationOnClickListener { v: View? -> requireActivity().onBackPressed() }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * An inner class, so it reads and writes the fragment's galleryItems, albums and selectedIds
     * directly.
     */
    inner class GalleryLoadTask : CoroutineAsyncTask<Void?, Void?, Void?>() {
        /**
         * Kept parallel to albums, so the index of a bucket id here is the index of its album. A
         * new task instance starts empty.
         */
        val seenBucketIds = ArrayList<Long>()
        val simpleDateFormat = SimpleDateFormat("mm:ss:SSS", Locale.ENGLISH)
        /**
         * Any query failure is printed and swallowed, and onPostExecute then shows whatever was
         * collected before the failure.
         */
        override fun doInBackground(vararg params: Void?): Void? {
            try {
                queryImages()
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
            return null
        }

        /**
         * The order matters here: the albums must be complete before the adapters are built, glm
         * must be attached before setupRecyclerViews, and toggleAlbumList runs last to show the
         * albums.
         */
        override fun onPostExecute(output: Void?) {
            try {
                if (galleryItems.size > 0) {
                    // Added only when at least one image was found. It uses id 0 and the
                    // galleryItems list itself as its photos.
                    albums.add(0, GalleryAlbum(0, MyApplication.instance.context!!.getString(R.string.gallery_all_photos), albumPhotos = galleryItems))
                }
                requireView().findViewById<ProgressBar>(R.id.progressBarGalleryPhotos).visibility = View.GONE
                val grid = requireView().findViewById<FastScrollRecyclerView>(R.id.imageGrid)
                grid.layoutManager = glm
                setupRecyclerViews()
                requireView().findViewById<AppCompatTextView>(R.id.done).setOnClickListener { view ->
                    // The ids of the images ticked now, not only those passed in as "photoids".
                    selectedIds.clear()
                    // The selection is rebuilt from the items' isSelected flags at tap time.
                    galleryItems.filter { it.isSelected }.forEach { selectedIds.add(it.id.toInt()) }
                    // Ticking ids 12 and 40 returns the text "[12, 40]".
                    returnResult(selectedIds.toString())
                }
                toggleAlbumList()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                MyApplication.instance.forceGarbageCollection()
            }
        }

        /**
         * Clearing both shared lists keeps a repeated load from appending duplicates to the
         * previous results.
         */
        override fun onPreExecute() {
            requireView().findViewById<ProgressBar>(R.id.progressBarGalleryPhotos).visibility = View.VISIBLE
            albums.clear()
            galleryItems.clear()
        }

        /**
         * Rows with bucket ids 7, 3 and 7 give seenBucketIds [7, 3] and two albums. The first
         * album holds two photos. Each album's cover is its first photo seen, which is the most
         * recently modified because of the query's sort order.
         */
        fun addToAlbum(galleryData: GalleryData) {
            try {
                var isExist = false
                if (seenBucketIds.contains(galleryData.albumId)) {
                    albums[seenBucketIds.indexOf(galleryData.albumId)].albumPhotos.add(galleryData)
                    isExist = true
                }
                if (!isExist) {
                    seenBucketIds.add(galleryData.albumId)
                    val album = GalleryAlbum()
                    album.albumId = galleryData.albumId
                    album.albumName = galleryData.albumName
                    album.coverUri = galleryData.photoUri
                    album.albumPhotos.add(galleryData)
                    albums.add(album)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Builds one GalleryData per JPEG or PNG row, appending it to galleryItems and to its
         * bucket's album. On Q and above the projection adds RELATIVE_PATH, so a path can be built
         * when DATA is null.
         */
        fun queryImages() {
            try {
                var projection: Array<String?>
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    projection = arrayOf(
                        MediaStore.Images.Media._ID,
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        MediaStore.Images.Media.MIME_TYPE,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.DATE_ADDED,
                        MediaStore.Images.ImageColumns.DISPLAY_NAME,
                        MediaStore.MediaColumns.DATA
                    )
                } else {
                    projection = arrayOf(
                        MediaStore.Images.Media._ID,
                        MediaStore.MediaColumns.DATA,
                        MediaStore.Images.Media.MIME_TYPE,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.DATE_ADDED,
                        MediaStore.Images.ImageColumns.DISPLAY_NAME
                    )
                }

                // The query skips zero-size files and sorts by modification date, newest first. A
                // null cursor leaves both lists empty.
                var cursor = requireActivity().contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.SIZE + " > 0", null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")
                if (cursor != null) {
                    cursor.use { cursor ->
                        while (cursor.moveToNext()) {
                            val mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE))
                            // Only these three MIME types are kept, compared without regard to
                            // case. All other image rows are skipped.
                            if (mimeType.equals("image/jpeg", ignoreCase = true) || mimeType.equals("image/png", ignoreCase = true) || mimeType.equals("image/jpg", ignoreCase = true)) {
                                val sb = StringBuilder()

                                val id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID))
                                val name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME))
                                val dateAdded = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))
                                val contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                                val pg = GalleryData()
                                pg.name = name
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    // A null bucket name becomes an empty album name.
                                    val albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)) ?: ""
                                    val albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID))
                                    val relativePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.RELATIVE_PATH))
                                    pg.albumName = albumName
                                    pg.albumId = albumId
                                    // The path is built from the external storage root, the
                                    // relative path and the file name. For example,
                                    // "/storage/emulated/0", "DCIM/Camera/" and "a.jpg" give
                                    // "/storage/emulated/0/DCIM/Camera/a.jpg". It is replaced
                                    // below when DATA is non-null.
                                    pg.photoUri = (Environment.getExternalStorageDirectory()).absolutePath + "/"+relativePath + name
                                    try {
                                        val data = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))
                                        if (data != null) pg.photoUri = data
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                } else {
                                    val data = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))
                                    pg.photoUri = data
                                    val albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)) ?: ""
                                    val albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID))
                                    pg.albumName = albumName
                                    pg.albumId = albumId
                                }
                                pg.id = id
                                pg.dateAdded = dateAdded
                                pg.contentUri = contentUri
                                // Marks an item as preselected when its id, narrowed to Int, is in
                                // selectedIds.
                                pg.isSelected = selectedIds.contains(id.toInt())
                                galleryItems.add(pg)
                                // The same object goes into both galleryItems and its album, so
                                // ticking it in either view updates both.
                                addToAlbum(pg)
                                sb.setLength(0)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
