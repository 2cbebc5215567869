package unnamed

/**
 * The editor's photo-frame state, shared by the frame views and the listeners that fill them.
 */
object FrameUtils {
    /** Tag of the selected frame (ScaleImageView.frameTag), -1 for none. */
    @JvmField
    var selectedTag: Int = -1

    // Used by the save screen (issue 14)
    /** Title of the template in the editor; the save screen counts a download for it. */
    @JvmField
    var templateName: String = ""

    /** Clears the editor's frame state when the save screen is left for good. */
    @JvmStatic
    fun reset() {
        selectedTag = -1
        templateName = ""
    }
}
