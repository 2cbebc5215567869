/*
 * Toggles the selection of a gallery image on tap and keeps the other rows in step with a
 * selection limit. With a limit above 1, a tap selects or deselects. Reaching the limit disables
 * every unselected item, and falling one below it re-enables all of them. With a limit of 1 or
 * less, a tap only selects, and at exactly 1 it is passed on as an item click. Changed rows are
 * redrawn through notifyItemChanged, and a GalleryPickerFragment's counter and Done button are
 * refreshed.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.drabelix.card.maker.free.greetings.R

class GalleryItemClickListener(
    val position: Int,
    val adapter: GalleryAdapter,
    val holder: GalleryAdapter.GalleryViewHolder
) : View.OnClickListener {

    /**
     * A position of -1 changes nothing and also skips the counter refresh.
     */
    override fun onClick(view: View?) {
        if (position != -1) {
            if (adapter.selectionLimit > 1) {
                if (adapter.countSelected() <= adapter.selectionLimit) {
                    if (adapter.images.get(position).isSelected) {
                        adapter.images.get(position).isSelected = false
                        holder.checkbox.setImageResource(R.drawable.round)
                        // For example, with a limit of 3, deselecting one of 3 leaves 2, so every
                        // item is enabled again and only the enabled, unselected rows are redrawn.
                        if (adapter.countSelected() == adapter.selectionLimit - 1 && !adapter.images.get(
                                position
                            ).isSelected
                        ) {
                            for (data in adapter.images) {
                                data.isEnabled = true
                            }
                            var i = 0
                            for (data2 in adapter.images) {
                                if (data2.isEnabled && !data2.isSelected) {
                                    adapter.notifyItemChanged(i)
                                }
                                i++
                            }
                        }
                    } else {
                        adapter.images.get(position).isSelected = true
                        holder.checkbox.setImageResource(R.drawable.tick)
                        // For example, a third pick with a limit of 3 gives a count of 3, so each
                        // unselected item is disabled and redrawn.
                        if (adapter.countSelected() == adapter.selectionLimit && adapter.images.get(
                                position
                            ).isSelected
                        ) {
                            for (data3 in adapter.images.filter { !it.isSelected }) {
                                data3.isEnabled = false
                            }
                            var i2 = 0
                            for (data4 in adapter.images) {
                                if (!data4.isEnabled) {
                                    adapter.notifyItemChanged(i2)
                                }
                                i2++
                            }
                        }
                    }
                } else if (adapter.countSelected() > adapter.selectionLimit) {
                    for (data5 in adapter.images) {
                        for (data6 in adapter.images.filter { it.isSelected && !it.isEnabled }) {
                            data6.isSelected = false
                        }
                    }
                }
            } else {
                // This branch never clears a selection, so tapping an item that is already
                // selected keeps it ticked.
                adapter.images.get(position).isSelected = true
                holder.checkbox.setImageResource(R.drawable.tick)
                if (adapter.countSelected() == adapter.selectionLimit && adapter.images.get(
                        position
                    ).isSelected
                ) {
                    for (data7 in adapter.images.filter { !it.isSelected }) {
                        data7.isEnabled = false
                    }
                    var i3 = 0
                    for (data8 in adapter.images) {
                        if (!data8.isEnabled) {
                            adapter.notifyItemChanged(i3)
                        }
                        i3++
                    }
                }
                // The item click goes out with a null parent and an id of -1.
                if (adapter.selectionLimit == 1 && position != -1 && position < adapter.images.size) {
                    adapter.itemClickListener?.onItemClick(null, view, position, -1)
                }
            }
            // In GalleryPickerFragment multi-select, the counter is updated, for example 2 of 5 shows
            // "(2/5)". Done is hidden while nothing is selected.
            if (adapter.selectionLimit > 1 && adapter.fragment != null && adapter.fragment is GalleryPickerFragment) {
                // Counted after this tap's change, so the label already includes it.
                val countSelected = adapter.countSelected()
                (adapter.fragment as GalleryPickerFragment).requireView().findViewById<AppCompatTextView>(ViewIds.albumselectionCount)
                    .setText("(${countSelected}/${adapter.selectionLimit})")
                (adapter.fragment as GalleryPickerFragment).requireView().findViewById<AppCompatTextView>(ViewIds.done)
                    .setVisibility(if (countSelected <= 0) View.GONE else View.VISIBLE)
            }
        }
    }
}
