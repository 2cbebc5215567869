package unnamed

/**
 * The editor's photo-frame state, shared by the frame views and the listeners that fill them.
 */
object FrameUtils {
    /** Tag of the selected frame (ScaleImageView.frameTag), -1 for none. */
    @JvmField
    var selectedTag: Int = -1
}
