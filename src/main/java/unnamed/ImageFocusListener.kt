package unnamed

import android.view.View

/**
 * The preview image takes focus only to pass touches on; a focus change needs nothing more.
 */
class ImageFocusListener : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
    }

    companion object {
        @JvmField
        val INSTANCE = ImageFocusListener()
    }
}
