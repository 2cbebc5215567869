/*
 * Shows gallery folders in a RecyclerView, one row per FolderItem, with a preview image, name,
 * file count and selected-count badge. Each bound row gets a FolderItemClickListener carrying this
 * adapter and the row's position. The folder list is read directly on every count and bind.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.gallerymodule.model.FolderItem
import java.util.ArrayList

/**
 * folders is read live, so replacing or changing it needs a matching notify call before rows
 * update.
 */
class FolderAdapter(var context: Context, var folders: ArrayList<FolderItem>, var itemClickListener: AdapterView.OnItemClickListener?): RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    override fun getItemCount(): Int {
        return folders.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try{
            // If the holder is of another type or a view is missing, the catch only prints a stack
            // trace and the row is left partly bound.
            val viewHolder = holder as FolderViewHolder
            val element = folders[position]
            zt.d(context).m(element.previewImage).g0(0.25f).P_2(p20().c()).i0(e00.b()).U(viewHolder.itemView.findViewById<AppCompatImageView>(R.id.imageViewFolderItem))
            viewHolder.itemView.findViewById<AppCompatTextView>(R.id.textViewFolderName).setText(element.name)
            viewHolder.itemView.findViewById<AppCompatTextView>(R.id.textViewFilesCount).setText(element.count.toString())
            // The badge shows only when selectedCount is above zero. For example, 0 hides it and 3
            // shows "3"; its text is set either way.
            val drawSelectedCountText = element.selectedCount > 0
            viewHolder.itemView.findViewById<AppCompatTextView>(R.id.textViewSelectedCount).visibility = if (drawSelectedCountText) View.VISIBLE else View.GONE
            viewHolder.itemView.findViewById<AppCompatTextView>(R.id.textViewSelectedCount).text = element.selectedCount.toString()
            // A new listener on each bind captures the position as bound, so it keeps that index
            // until the row is bound again.
            viewHolder.itemView.setOnClickListener(FolderItemClickListener(this, position))
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed so the
        // row's layout params are resolved against it.
        return FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_item_folder, parent ,false))
    }
    /**
     * A plain holder; child views are looked up by id on each bind.
     */
    inner class FolderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
}
