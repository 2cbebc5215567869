/*
 * Queries FontTable and FontTypeTable with ReactiveAndroid's Select builder. The exists checks
 * turn a missing row into false.
 */
package unnamed

import com.drabelix.card.maker.free.greetings.db.FontTable
import com.drabelix.card.maker.free.greetings.db.FontTypeTable
import com.reactiveandroid.query.Select

/**
 * Lookups in the installed-font tables.
 */
object FontRepository {
    fun getFont(fontName: String): FontTable? {
        // fetchSingle gives null when no font has this name. If several rows share the name, only
        // one comes back.
        return Select.from(FontTable::class.java).where("fontName=?", fontName).fetchSingle()
    }

    fun fontExists(fontName: String): Boolean {
        return getFont(fontName) != null
    }

    /**
     * A type counts only under the given fontId, so the same typeName under another font does not
     * match.
     */
    fun fontTypeExists(typeName: String, fontId: Long): Boolean {
        return Select.from(FontTypeTable::class.java).where("typeName=? AND fontId=?", typeName, fontId)
            .fetchSingle<FontTypeTable>() != null
    }
}
