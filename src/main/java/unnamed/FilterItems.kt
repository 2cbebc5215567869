/*
 * Builds the fixed filter list that FilterThumbnailAdapter displays: a first entry holding only a
 * localized name, then four groups of overlay entries, with separator entries of viewType -1
 * between the groups. Each overlay entry pairs a full-size filter drawable with a preview
 * thumbnail and a short upper-case name. The order of the list is part of its contract, because
 * the adapter treats position 0 specially and selectFilterByName returns indexes into this same
 * sequence.
 */
package unnamed

import android.app.Activity
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.model.FilterItem

//region FilterItems
fun createFilterItems(activity: Activity): ArrayList<FilterItem> {
    // A new list and new FilterItem objects are created on every call, so isSelected flags set on
    // one list never show up in another.
    val filterItems = ArrayList<FilterItem>()

    // Index 0 carries only a name from the string resources and no drawables.
    // FilterThumbnailAdapter shows its plain image view for position 0 and never reads this item's
    // thumbDrawable. selectFilterByName selects this item when it is given an empty name.
    filterItems.add(FilterItem(filterName = activity.getString(R.string.option_format_none)))
    // Group A has eight entries, each with an overlay drawable, its preview thumbnail and a name
    // that selectFilterByName matches without regard to case.
    filterItems.add(FilterItem(filterDrawable = R.drawable.fa1, thumbDrawable = R.drawable.prev_fa1, filterName = "FA1"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.fa2, thumbDrawable = R.drawable.prev_fa2, filterName = "FA2"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.fa3, thumbDrawable = R.drawable.prev_fa3, filterName = "FA3"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.fa4, thumbDrawable = R.drawable.prev_fa4, filterName = "FA4"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.fa5, thumbDrawable = R.drawable.prev_fa5, filterName = "FA5"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.fa6, thumbDrawable = R.drawable.prev_fa6, filterName = "FA6"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.fa7, thumbDrawable = R.drawable.prev_fa7, filterName = "FA7"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.fa8, thumbDrawable = R.drawable.prev_fa8, filterName = "FA8"))
    // viewType -1 makes onCreateViewHolder inflate the separator layout, and onBindViewHolder
    // binds nothing to that row.
    filterItems.add(FilterItem(viewType = -1))
    // Group B has the same shape as group A, so FB1 lands at index 10, after the none entry, FA1
    // to FA8 and one separator.
    filterItems.add(FilterItem(filterDrawable = R.drawable.fb1, thumbDrawable = R.drawable.prev_fb1, filterName = "FB1"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.fb2, thumbDrawable = R.drawable.prev_fb2, filterName = "FB2"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.fb3, thumbDrawable = R.drawable.prev_fb3, filterName = "FB3"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.fb4, thumbDrawable = R.drawable.prev_fb4, filterName = "FB4"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.fb5, thumbDrawable = R.drawable.prev_fb5, filterName = "FB5"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.fb6, thumbDrawable = R.drawable.prev_fb6, filterName = "FB6"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.fb7, thumbDrawable = R.drawable.prev_fb7, filterName = "FB7"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.fb8, thumbDrawable = R.drawable.prev_fb8, filterName = "FB8"))
    filterItems.add(FilterItem(viewType = -1))
    // Group C follows at indexes 19 to 26, after the second separator at index 18.
    filterItems.add(FilterItem(filterDrawable = R.drawable.fc1, thumbDrawable = R.drawable.prev_fc1, filterName = "FC1"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.fc2, thumbDrawable = R.drawable.prev_fc2, filterName = "FC2"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.fc3, thumbDrawable = R.drawable.prev_fc3, filterName = "FC3"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.fc4, thumbDrawable = R.drawable.prev_fc4, filterName = "FC4"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.fc5, thumbDrawable = R.drawable.prev_fc5, filterName = "FC5"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.fc6, thumbDrawable = R.drawable.prev_fc6, filterName = "FC6"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.fc7, thumbDrawable = R.drawable.prev_fc7, filterName = "FC7"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.fc8, thumbDrawable = R.drawable.prev_fc8, filterName = "FC8"))
    filterItems.add(FilterItem(viewType = -1))
    // The last group has four entries and no trailing separator, so the list holds 1 + 8 + 1 + 8 +
    // 1 + 8 + 1 + 4 = 32 items.
    filterItems.add(FilterItem(filterDrawable = R.drawable.bw1, thumbDrawable = R.drawable.prev_bw1, filterName = "BW1"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.bw2, thumbDrawable = R.drawable.prev_bw2, filterName = "BW2"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.bw3, thumbDrawable = R.drawable.prev_bw3, filterName = "BW3"))
    filterItems.add(FilterItem(filterDrawable = R.drawable.bw4, thumbDrawable = R.drawable.prev_bw4, filterName = "BW4"))

    // Callers receive a mutable ArrayList. Inserting or reordering entries shifts every index that
    // selectFilterByName reports.
    return filterItems
}
//endregion FilterItems
