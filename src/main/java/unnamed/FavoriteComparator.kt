package unnamed

import com.drabelix.card.maker.free.greetings.db.TemplateTable
import com.drabelix.card.maker.free.greetings.fragments.FavoritesFragment

/**
 * Orders the favourites list: the row saved last (updated_at, milliseconds) first.
 */
class FavoriteComparator(val fragment: FavoritesFragment) : Comparator<Any> {
    override fun compare(first: Any, second: Any): Int {
        val firstTime = (first as TemplateTable).updated_at.toLongOrNull() ?: 0L
        val secondTime = (second as TemplateTable).updated_at.toLongOrNull() ?: 0L
        return secondTime.compareTo(firstTime)
    }
}
