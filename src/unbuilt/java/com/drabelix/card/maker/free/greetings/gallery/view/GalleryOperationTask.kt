/*
 * Loads the device's images from the MediaStore on a background thread, groups them into albums by
 * parent folder name, then wires up the picker's image grid, album list and buttons. invoke clears
 * the fragment's album list and installs an AlbumsListener, then starts the scan through
 * task.doAsync. The scan's finally block always calls onAlbumsLoaded, which sorts and publishes
 * the albums and moves view setup onto the UI thread. The fragment's images list is shared state:
 * the scan appends to it through the loader's presenter fragment, the listener sorts it and marks
 * selections, and the grid adapter and Done handler read it.
 */
package com.drabelix.card.maker.free.greetings.gallery.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.gallery.model.GalleryData
import com.drabelix.card.maker.free.greetings.gallery.utils.scroll.FastScrollRecyclerView
import com.drabelix.card.maker.free.greetings.gallery.view.adapters.ImageGridAdapter
import java.io.File
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread
import unnamed.Album
import unnamed.AlbumAdapter
import unnamed.AlbumsListener
import unnamed.ImageClickListener
import unnamed.ImageLoader
import unnamed.ViewIds

/**
 * Works as a function of an AnkoAsyncContext. It keeps no state of its own; everything it builds
 * is stored on the PhotosFragment it was given.
 */
class GalleryOperationTask(private val fragment: PhotosFragment) :
    Function1<AnkoAsyncContext<PhotosFragment>, Unit> {

    override fun invoke(task: AnkoAsyncContext<PhotosFragment>) {
        // A fresh list on each call keeps albums from an earlier load from piling up.
        // fragment.images is not cleared here.
        fragment.albums = ArrayList()
        fragment.listener = object : AlbumsListener {
            override fun onAlbumsLoaded(albums: ArrayList<Album>) {
                // Named albums are sorted first, so the "All Photos" entry inserted at index 0
                // stays at the top whatever its name sorts to.
                albums.sortBy { it.name }
                for (album in albums) fragment.albums.add(album)
                // Leading pseudo-album that holds every image
                fragment.albums.add(0, Album(0, "All Photos", images = fragment.images))
                // Newest files first
                fragment.images.sortByDescending { File(it.path).lastModified() }
                // Restores earlier picks by matching each selected id against every image, which
                // costs selectedIds × images comparisons. The null check allows null entries in
                // selectedIds.
                for (integer in fragment.selectedIds) {
                    for (data in fragment.images) {
                        val id = data.id
                        if (integer != null && integer == id) data.isSelected = true
                    }
                }
                // requireActivity throws if the fragment is no longer attached, and this call sits
                // outside the try below.
                val context: Context = fragment.requireActivity()
                // UI setup runs on the main thread; failures are only logged
                context.runOnUiThread {
                    try {
                        fragment.requireView().findViewById<FastScrollRecyclerView>(ViewIds.imageGrid).layoutManager =
                            fragment.glm
                        fragment.requireView().findViewById<RecyclerView>(ViewIds.albumsrecyclerview).layoutManager =
                            LinearLayoutManager(fragment.ctx, RecyclerView.VERTICAL, false)
                        fragment.requireView().findViewById<RecyclerView>(ViewIds.albumsrecyclerview).adapter =
                            AlbumAdapter(ArrayList(), fragment)

                        // If fragment.ctx is not a PickerActivity, the cast throws. The catch then
                        // logs it and the remaining listeners are never attached.
                        fragment.requireView().findViewById<FastScrollRecyclerView>(ViewIds.imageGrid).adapter =
                            ImageGridAdapter(
                                fragment.images,
                                maxSelection = (fragment.ctx as PickerActivity).maxSelection
                            )
                        (fragment.requireView().findViewById<FastScrollRecyclerView>(ViewIds.imageGrid).adapter as ImageGridAdapter)
                            .setOnItemClickListener(ImageClickListener(fragment))
                        fragment.requireView().findViewById<TextView>(ViewIds.done)
                            .setOnClickListener {
                                // Only images that are both isSelected and isChecked are returned.
                                // Selection restored above sets only isSelected.
                                val list = ArrayList<GalleryData>()
                                for (data in fragment.images) {
                                    if (data.isSelected && data.isChecked) list.add(data)
                                }
                                val intent = Intent()
                                // The caller reads the chosen GalleryData list under the "MEDIA"
                                // key. The activity then finishes with RESULT_OK.
                                intent.putParcelableArrayListExtra("MEDIA", list)
                                (fragment.requireActivity() as PickerActivity).setResult(
                                    Activity.RESULT_OK,
                                    intent
                                )
                                (fragment.requireActivity() as PickerActivity).finish()
                            }
                        fragment.requireView()
                            .findViewById<AppCompatTextView>(ViewIds.albumselection)
                            .setOnClickListener { fragment.updateAlbumSelection() }

                        fragment.requireView().findViewById<FrameLayout>(ViewIds.dropdownframe)
                            .setOnClickListener { fragment.updateAlbumSelection() }

                        // Called once after setup, and again on each tap of the album selector or
                        // its dropdown frame.
                        fragment.updateAlbumSelection()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Does nothing. After it runs, the finally block still delivers an empty album list,
            // so the "All Photos" entry and the view wiring are still set up.
            override fun onNoImages() {

            }
        }
        task.doAsync {
            val context: Context = fragment.requireActivity()
            val listener: AlbumsListener = fragment.listener
            val loader: ImageLoader = fragment.loaderHolder.loader
            val albums = ArrayList<Album>()
            val checkedFolders = ArrayList<String>()
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.MIME_TYPE
            )
            // With no selection and no sort order, every image row is returned in the provider's
            // default order.
            val cursor = loader.presenter.fragment.requireActivity().contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                null
            )
            try {
                // A null or empty cursor goes to onNoImages; onAlbumsLoaded still follows from the
                // finally block.
                if (cursor != null && cursor.count > 0) {
                    if (cursor.moveToFirst()) {
                        val idCol = cursor.getColumnIndex(MediaStore.Images.Media._ID)
                        val pathCol = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                        val dateCol = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
                        val titleCol = cursor.getColumnIndex(MediaStore.Images.Media.TITLE)
                        val mimetypee = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)
                        do {
                            // Each row has its own try, so a bad row is logged and skipped without
                            // stopping the scan. A null path throws here, and so does a path with
                            // no parent.
                            try {
                            val image_id = cursor.getString(idCol)
                            val photoPath = cursor.getString(pathCol)
                            val dateAdded = cursor.getString(dateCol)
                            val name = cursor.getString(titleCol)
                            val mimetype = cursor.getString(mimetypee)
                            val filePath = File(photoPath)
                            var isMediaFile = false
                            // A row counts only if its path exists. A directory also needs at
                            // least one entry.
                            if (filePath.exists()) {
                                isMediaFile = if (filePath.isDirectory) {
                                    filePath.listFiles() != null && filePath.listFiles().isNotEmpty()
                                } else {
                                    true
                                }
                            }
                            if (isMediaFile) {
                                val image = GalleryData()
                                // Only the parent folder's short name is kept. Directories with
                                // the same name under different parents therefore share one album.
                                image.folder = File(photoPath).parentFile.name
                                image.path = photoPath
                                // A non-numeric _ID throws here. The row is skipped and the scan
                                // goes on with the next row.
                                image.id = image_id.toInt()
                                image.type = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                                image.dateAdded = dateAdded
                                // The first accepted image in a folder creates that folder's
                                // album, and the album takes that image's id. Example: 1.jpg (id
                                // 5), 2.gif and 3.png in Cam. 1.jpg creates album 5, 2.gif is
                                // dropped, and 3.png joins album 5. A folder is marked seen only
                                // once an album exists for it, so a rejected first row does not
                                // block later rows.
                                if (!checkedFolders.contains(image.folder)) {
                                    // Kotlin's nullable equals returns false for a null mime type,
                                    // so such rows are dropped.
                                    if (mimetype.equals("image/jpeg", true) ||
                                        mimetype.equals(
                                            "image/png",
                                            true
                                        ) || mimetype.equals("image/jpg", true)
                                    ) {
                                        val album = Album()
                                        album.id = image.id
                                        image.albumId = album.id
                                        album.name = image.folder
                                        album.path = image.path
                                        album.images.add(image)
                                        loader.presenter.fragment.images.add(image)
                                        albums.add(album)
                                        checkedFolders.add(image.folder)
                                    }
                                } else {
                                    // Finds the album for an already-seen folder by name. Rows
                                    // that fail the mime check are never added to fragment.images.
                                    for (album in albums) {
                                        if (album.name == image.folder) {
                                            if (mimetype.equals(
                                                    "image/jpeg",
                                                    true
                                                ) || mimetype.equals("image/png", true)
                                                || mimetype.equals("image/jpg", true)
                                            ) {
                                                image.albumId = album.id
                                                album.images.add(image)
                                                loader.presenter.fragment.images.add(image)
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } while (cursor.moveToNext())
                    }
                    cursor.close()
                } else {
                    // An empty or missing result still ends in onAlbumsLoaded through the finally
                    // block below.
                    loader.presenter.fragment.listener.onNoImages()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs on both paths, including when an exception left the cursor open.
                cursor?.close()
                // Runs even after an exception or onNoImages, so the listener always gets the
                // albums gathered so far. It runs on this background thread; the listener itself
                // switches to the UI thread.
                loader.presenter.fragment.listener.onAlbumsLoaded(albums)
            }
        }
    }
}
