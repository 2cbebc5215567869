package com.drabelix.card.maker.free.greetings.gallery.view.adapters

import android.view.View
import com.bumptech.glide.Glide
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.runOnUiThread
import unnamed.AlbumAdapter

/**
 * Binds the album row at position: the counts are taken on the background thread, the views are
 * set on the main thread. An album without a cover shows its first photo.
 */
class AlbumBindTask(
    private val position: Int,
    private val adapter: AlbumAdapter,
    private val holder: AlbumAdapter.AlbumViewHolder
) : (AnkoAsyncContext<AlbumAdapter>) -> Unit {

    override fun invoke(task: AnkoAsyncContext<AlbumAdapter>) {
        val album = adapter.albumList[position]
        val photoCount = album.albumPhotos.size
        val selectedCount = album.albumPhotos.count { it.isSelected }
        val cover = album.coverUri.ifEmpty { album.albumPhotos.firstOrNull()?.photoUri ?: "" }
        adapter.getContext().runOnUiThread {
            if (holder.adapterPosition != position) return@runOnUiThread
            holder.title.text = album.albumName
            holder.photosCount.text = photoCount.toString()
            holder.selectedCount.text = selectedCount.toString()
            holder.selectedCount.visibility = if (selectedCount > 0) View.VISIBLE else View.GONE
            Glide.with(adapter.getContext()).load(cover).centerCrop().into(holder.thumbnail)
        }
    }
}
