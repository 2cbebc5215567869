package unnamed

import java.io.File

/**
 * State handed between screens.
 */
object Constant {
    /** The saved cards that ImageActivity pages through, set by My cards before it opens it. */
    @JvmField
    var filesList: ArrayList<File> = ArrayList()
}
