/*
 * Binds a list of GalleryAlbum entries to album_item rows in a RecyclerView. onCreateViewHolder
 * inflates each row and records the parent's context. Each bind hands the position, the adapter
 * and the holder to an AlbumBindTask run through doAsync, then attaches an AlbumClickListener to
 * the row frame. The context and the fragment are exposed through getters so those helper classes
 * can reach them from the adapter.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.gallery.view.adapters.AlbumBindTask
import org.jetbrains.anko.doAsync

class AlbumAdapter() : RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>() {
    var albumList: ArrayList<GalleryAlbum> = ArrayList()
    var activity: Activity? = null
    /**
     * Set on the first onCreateViewHolder call, so getContext throws an uninitialized-property
     * exception if it runs before any row is created.
     */
    private lateinit var ctx: Context
    /**
     * Assigned only by the secondary constructor, so getCurrentFragment throws on an adapter built
     * with the no-argument constructor.
     */
    private lateinit var currentFragment: Fragment


    constructor(activity: Activity?, albumList: ArrayList<GalleryAlbum>, currentFragment: Fragment) : this() {
        this.albumList = albumList
        this.activity = activity
        this.currentFragment = currentFragment
    }

    override fun onViewRecycled(holder: AlbumViewHolder) {
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        // The row's content is filled in by the task run under doAsync, not inline, so
        // onBindViewHolder returns before the holder is populated.
        doAsync(task = AlbumBindTask(position, this@AlbumAdapter, holder))
        // A new listener is set on every bind and replaces the one left by the holder's previous
        // position.
        holder.albumFrame.setOnClickListener(AlbumClickListener(this, holder))
    }


    override fun getItemCount(): Int {
        return albumList.size
    }


    class AlbumViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var thumbnail: ImageView = itemView.findViewById(R.id.albumthumbnail)
        var title: TextView = itemView.findViewById<AppCompatTextView>(R.id.albumtitle)
        var photosCount: TextView = itemView.findViewById<AppCompatTextView>(R.id.photoscount)
        var selectedCount: TextView = itemView.findViewById<TextView>(R.id.selectedcount)
        var albumFrame: FrameLayout = itemView.findViewById(R.id.albumFrame)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        ctx = parent.context
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.album_item, parent, false)
        return AlbumViewHolder(view)
    }

    fun getContext(): Context {
        return ctx
    }

    fun getCurrentFragment(): Fragment {
        return currentFragment
    }
}
