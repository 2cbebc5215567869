package unnamed

import android.media.MediaScannerConnection
import android.net.Uri

/**
 * Completion of a single-file media scan: nothing more is needed once MediaStore has the file.
 */
object ScanCallbacks : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
    }
}
