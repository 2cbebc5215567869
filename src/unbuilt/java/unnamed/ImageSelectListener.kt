/*
 * Callback a picker uses to report either one chosen image or a list of chosen images.
 */
package unnamed

import com.drabelix.card.maker.free.greetings.gallerymodule.model.ImageItem
import java.util.ArrayList

interface ImageSelectListener {
    fun onImageSelected(imageItem: ImageItem)
    fun onImagesSelected(imageItems: ArrayList<ImageItem>)
}
