package unnamed

/**
 * The editor's photo-frame state, shared by the frame views and the listeners that fill them.
 */
object FrameUtils {
    /**
     * Tag of the selected frame (ScaleImageView.frameTag), -1 for none. Only that frame fits its
     * image on layout and pans or zooms, so a loader selects the frame while it sets the image.
     */
    @JvmField
    var selectedTag: Int = -1

    /** One photo path per frame of the card, in frame order; "" for an empty frame. */
    @JvmField
    val HORIZONTAL_LIST = ArrayList<String>()

    /** The frame a picked photo goes into, -1 for none. */
    @JvmField
    var currentIndex: Int = -1

    /** Paths picked in the gallery and not placed yet. */
    @JvmField
    val selectedItems = ArrayList<String>()

    @JvmStatic
    var selectedName: String = ""

    /** The template the editor has open; the save screen reads it. */
    @JvmField
    var templateName: String = ""

    /** Forgets the card: no frames, no selection, no template. */
    @JvmStatic
    fun reset() {
        HORIZONTAL_LIST.clear()
        selectedTag = -1
        currentIndex = -1
        selectedItems.clear()
        selectedName = ""
        templateName = ""
    }
}
