/*
 * Listens for page changes in the ImageActivity pager. It makes sure a private "json" folder
 * exists, marked with a .nomedia file. It then derives the JSON file name for the selected image
 * and shows the edit menu item only if that JSON file exists. Scroll callbacks are ignored.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.view.Menu
import androidx.viewpager.widget.ViewPager
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.main.ImageActivity
import java.io.File
import java.io.FileWriter

class ImagePageChangeListener(
    val imageActivity: ImageActivity
) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        val context: Context = imageActivity.activity
        // The folder is a private app directory named after the files dir, with "/json" appended.
        val newFolderJson: String = (ContextWrapper(
            context).getDir(
            context.getFilesDir().getName(),
            Context.MODE_PRIVATE
        ).getAbsolutePath()) + "/" + "json"
        val folderJson: File = File(newFolderJson)
        if (!folderJson.exists()) {
            // The folder, its parents and an empty .nomedia file are created only on the first
            // selection when the folder is missing. The FileWriter is opened and closed with
            // nothing written.
            folderJson.mkdirs()
            folderJson.mkdir()
            val all: File = File(folderJson, ".nomedia")
            val iFile: FileWriter = FileWriter(all)
            iFile.flush()
            iFile.close()
        }
        // The position must index into Constant.filesList; an out-of-range page throws.
        val sourceName: String = Constant.filesList[position].name
        // Every "jpg" in the name is replaced, not only the extension. For example, "card1.jpg"
        // becomes "card1.json".
        val target: String = sourceName.replace("jpg", "json")
        val newJsonFilePath: String = "$newFolderJson/$target"
        // The edit action is only offered when a saved JSON exists for the selected image
        val menu: Menu? = imageActivity.optionsMenu
        // Until the options menu exists, selecting a page leaves the menu untouched.
        if (menu != null) {
            menu.findItem(R.id.action_edit_card).setVisible(File(newJsonFilePath).exists())
        }
    }
}
