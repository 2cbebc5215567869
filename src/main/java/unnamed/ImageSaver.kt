/*
 * Renders a view into a fixed-size bitmap and writes bitmaps to picture storage. captureView lays
 * the view out again at its measured size and scales its drawing onto a canvas 1500 wide and 1500
 * or 2100 tall. saveBitmap chooses its path by API level. From Android 10 it writes a PNG through
 * MediaStore, using a new pending entry for a new file or a FileProvider uri for an existing one,
 * and then clears the pending flag. Below Android 10 it writes a JPEG straight into the folder and
 * asks the media scanner to index it.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.webkit.MimeTypeMap
import android.content.ContentValues
import android.content.Context
import androidx.core.content.FileProvider
import com.drabelix.card.maker.free.greetings.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImageSaver {

    @JvmStatic
    fun captureView(view: View, isLandscape: Boolean): Bitmap {
        // Measuring with EXACTLY at the current measured size and then laying out again fixes the
        // view's bounds before drawing. The width and height read below come from this layout.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(view.measuredWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(view.measuredHeight, View.MeasureSpec.EXACTLY)
        )
        view.layout(
            view.left, view.top, view.left + view.measuredWidth,
            view.top + view.measuredHeight
        )
        val scale = 1
        val baseWidth = 1500
        // With scale fixed at 1, a landscape capture is 1500x2100 and any other capture is
        // 1500x1500.
        val baseHeight = (if (isLandscape) 2100 else 1500) * scale
        // The scale factors stretch the view to fill the bitmap, so a 750x1050 view captured in
        // landscape gets scaleX 2.0 and scaleY 2.0.
        val scaleX = baseWidth.toFloat() / view.width
        val scaleY = baseHeight.toFloat() / view.height
        val bm = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bm)
        canvas.translate(0f, 0f)
        // CLEAR mode ignores the colour and sets every pixel to transparent, so any area the view
        // does not paint stays transparent.
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR)
        canvas.scale(scaleX, scaleY)
        view.draw(canvas)
        return bm
    }

    @JvmStatic
    @Throws(IOException::class)
    fun saveBitmap(
        context: Context,
        bm: Bitmap, fileName: String, saveFilePath: File
    ): File {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val resolver = context.applicationContext.contentResolver
            val dateCreated = System.currentTimeMillis() / 1000
            // The file name must contain a dot, since indexOf returns -1 otherwise and substring
            // then throws. The title is the text before the first dot and the extension is
            // everything after it, so card.png gives title card and extension png.
            val title = fileName.substring(0, fileName.indexOf("."))
            val fileExtension = fileName.substring(fileName.indexOf(".") + 1)
            val contentUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            } else {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
            val outputFile = File(saveFilePath, fileName)
            val insertUri: Uri?
            val fileExist = outputFile.exists()
            // A new file gets a fresh MediaStore entry marked IS_PENDING, which keeps other apps
            // from seeing it until the flag is cleared. A file that already exists in saveFilePath
            // is addressed through the app's FileProvider authority instead.
            insertUri = if (!fileExist) {
                val details = ContentValues()
                // DATE_ADDED and DATE_MODIFIED are given in seconds and DATE_TAKEN in
                // milliseconds, matching MediaStore's units for these columns.
                details.put(MediaStore.Images.Media.DATE_ADDED, dateCreated)
                details.put(MediaStore.Images.Media.DATE_MODIFIED, dateCreated)
                details.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
                details.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                details.put(MediaStore.Images.Media.TITLE, title)
                details.put(MediaStore.Images.Media.DESCRIPTION, "")
                // The new entry is placed in Pictures, under the folder named by the
                // app_folder_name string.
                details.put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/" + context.getString(R.string.app_folder_name)
                )
                details.put(
                    MediaStore.Images.Media.MIME_TYPE,
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
                )
                details.put(MediaStore.Images.Media.IS_PENDING, 1)
                resolver.insert(contentUri, details)
            } else {
                FileProvider.getUriForFile(
                    context,
                    "com.drabelix.card.maker.free.greetings" + ".provider",
                    outputFile
                )
            }
            // If insert returned null, the !! throws NullPointerException here. Mode rwt opens the
            // file read-write and truncates it, so an existing image is overwritten rather than
            // appended to.
            resolver.openFileDescriptor(insertUri!!, "rwt", null).use { descriptor ->
                if (descriptor != null) {
                    try {
                        val out = FileOutputStream(descriptor.fileDescriptor)
                        // PNG is lossless and ignores the quality argument of 100.
                        bm.compress(Bitmap.CompressFormat.PNG, 100, out)
                        out.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        // The exception is logged and then rethrown to the caller.
                        throw e
                    }
                }
            }
            // Only entries inserted above were marked pending, so only they get IS_PENDING set
            // back to 0, which makes the image visible.
            if (!fileExist) {
                val detailsToUpdate = ContentValues()
                detailsToUpdate.clear()
                detailsToUpdate.put(MediaStore.Images.Media.IS_PENDING, 0)
                resolver.update(insertUri, detailsToUpdate, null, null)
            }
            // The returned File is built from saveFilePath and fileName, not from the MediaStore
            // uri.
            return File(saveFilePath, fileName)

        } else {
            val parentDir = File(saveFilePath.absolutePath)
            parentDir.setReadable(true)
            parentDir.setExecutable(true)
            parentDir.setWritable(true, false)
            // Missing folders, parents included, are created before the file is written.
            if (!parentDir.exists()) {
                parentDir.mkdirs()
                parentDir.mkdir()
            }
            val file = File(parentDir, fileName)
            // A file with the same name is deleted and created again, so saving replaces it.
            if (file.exists()) {
                file.delete()
            }
            try {
                file.setReadable(true)
                parentDir.setExecutable(true)
                file.setWritable(true, false)
                file.createNewFile()
                val fileOutputStream = FileOutputStream(file)
                // This path writes a JPEG at quality 100, unlike the PNG written on Android 10 and
                // later.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                fileOutputStream.flush()
                fileOutputStream.close()
                // The media scanner is told about the new file so that it shows up in media
                // listings, and ScanCallbacks is passed as the completion listener.
                MediaScannerConnection.scanFile(
                    context, arrayOf(file.toString()),
                    null,
                    ScanCallbacks
                )

            } catch (e: Exception) {
                // Failures are logged and passed on to the caller.
                e.printStackTrace()
                throw e
            }
            return file
        }
    }
}
