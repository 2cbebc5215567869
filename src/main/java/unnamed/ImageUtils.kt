package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.roundToInt

/**
 * Name uses the current millisecond, so two calls in the same millisecond give the same file.
 */
fun getTempFile(context: Context): File {
    return File(
            context.externalCacheDir,
            "tempFile" + System.currentTimeMillis() + ".jpg"
    )
}

@Throws(IOException::class)
fun copyStreamToTempFile(context: Context, inputStream: InputStream?): File? {
    // Stays null when inputStream is null, so the caller gets null and nothing is written.
    var file: File? = null
    inputStream?.let { input ->
        val buffer = ByteArray(8192) // 8KB buffer
        var read: Int
        file = getTempFile(context)
        val outputStream = FileOutputStream(file)
        try {
            // Copies in 8 KB chunks until end of stream; writing only `read` bytes keeps a short last
            // chunk from adding stale buffer bytes.
            while ((input.read(buffer).also { read = it }) != -1) {
                outputStream.write(buffer, 0, read)
            }
            outputStream.flush()
        } finally {
            try {
                outputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
    return file
}

fun flipBitmap(bitmap: Bitmap, horizontal: Boolean, vertical: Boolean): Bitmap {
    val matrix = Matrix()
    // -1 mirrors that axis and 1 keeps it; both true turns the image by 180 degrees.
    matrix.preScale(
            if (horizontal) -1f else 1f,
            if (vertical) -1f else 1f
    )

    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}

fun adjustAlpha(color: Int, alpha: Float): Int {
    // Only alpha is scaled; RGB is kept. Example: alpha 200 with factor 0.5 gives 100.
    val alpha_ = (Color.alpha(color) * alpha).roundToInt()
    val red = Color.red(color)
    val g = Color.green(color)
    val b = Color.blue(color)
    return Color.argb(alpha_, red, g, b)
}

/**
 * Returns the path of a cache copy of the content, not its source location; null when the uri has
 * no authority or the copy throws IOException.
 */
fun getPathFromUri(context: Context, uri: Uri): String? {
    var inputStream: InputStream? = null
    var path: String? = null
    if (uri.authority != null) {
        try {
            inputStream = context.contentResolver.openInputStream(uri)
            val file = copyStreamToTempFile(context, inputStream)
            path = file!!.path
        } catch (e: IOException) {
            // Falls through and returns the path found so far
        } finally {
            // Input is closed on every path, including after a failed copy.
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
    return path
}

/**
 * Rotates the given bitmap by the given degrees
 * @param bitmap Bitmap
 * @param degrees Float
 * @return Bitmap
 */
fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(degrees)
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}

/**
 * Saves bitmap to a file and returns the file
 * @param context Context
 * @param bitmap Bitmap
 * @return File
 */
@Throws(IOException::class)
fun saveBitmapToFile(context: Context, bitmap: Bitmap): File {
    // Save the image to a temporary JPEG file
    val file = getTempFile(context)

    var stream: FileOutputStream? = null
    try {
        stream = FileOutputStream(file)
        // Quality 100 is the highest JPEG setting. Open errors are thrown; other IOExceptions are
        // logged, not thrown, and the file is returned.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
    } catch (e: FileNotFoundException) {
        throw e
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        // An IOException from close is not caught and reaches the caller.
        stream?.close()
    }
    return file
}
