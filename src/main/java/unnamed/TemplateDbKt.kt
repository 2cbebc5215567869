/*
 * Stores card templates as TemplateTable rows keyed by template title through ReactiveAndroid, and
 * looks them up by name. saveTemplate updates the row found by title or creates a new one, marks
 * it as a favorite and stores the whole DataBean as Gson JSON. The lookup functions return null or
 * false on any error instead of throwing.
 */
package unnamed

import com.google.gson.GsonBuilder
import com.drabelix.card.maker.free.greetings.db.TemplateTable
import com.drabelix.card.maker.free.greetings.model.DataBean
import com.reactiveandroid.query.Select
import java.util.Calendar

/**
 * The creation time is set only for new rows, while updated_at is refreshed on every save. Any
 * exception, such as one from a null preview_image, is printed and nothing is saved.
 */
fun saveTemplate(mDataBean: DataBean) {
    try {
        var mTemplateTable: TemplateTable? = findTemplate(mDataBean.title)
        if (mTemplateTable == null) {
            mTemplateTable = TemplateTable()
            mTemplateTable.templateName = mDataBean.title
            mTemplateTable.new_created_at = Calendar.getInstance().timeInMillis.toString()
        }
        mTemplateTable.updated_at = Calendar.getInstance().timeInMillis.toString()
        
        mTemplateTable.serverId = mDataBean.id.toString()
        mTemplateTable.isFavorite = 1
        mTemplateTable.isPaid = mDataBean.paid
        mTemplateTable.isLock = mDataBean.lock
        mTemplateTable.templateName = mDataBean.title
        
        // The value is 1 only when the height is strictly greater than the width: a 1080x1920
        // preview gives 1, and a square 1000x1000 preview gives 0.
        mTemplateTable.isPortrait = if (mDataBean.preview_image!!.files.original.height > mDataBean.preview_image!!.files.original.width) 1 else 0
        
        val builder = GsonBuilder()
            .enableComplexMapKeySerialization()
            .serializeNulls()
            .generateNonExecutableJson()
            .disableHtmlEscaping()
            .setLenient()
            .setPrettyPrinting()
        
        val gson = builder.create()
        val json = gson.toJson(mDataBean)
        
        mTemplateTable.json = json
        
        if (mDataBean.categories != null) {
            mTemplateTable.categoryId = mDataBean.categories!!.id.toString()
            mTemplateTable.categoryName = mDataBean.categories!!.name
        }
        
        if (mDataBean.subcategories != null && mDataBean.subcategories!!.isNotEmpty()) {
            // Only the first subcategory is stored.
            mTemplateTable.subCategoryId = mDataBean.subcategories!![0].id.toString()
            mTemplateTable.subCategoryName = mDataBean.subcategories!![0].name
        }
        
        mTemplateTable.save()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * isFavorite is matched against the string '1'. fetchSingle returns one row even if several rows
 * share the name.
 */
fun findFavoriteTemplate(templateName: String): TemplateTable? {
    return try {
        Select
            .from(TemplateTable::class.java)
            .where("templateName=? AND isFavorite='1'", templateName)
            .fetchSingle<TemplateTable>()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun findTemplate(templateName: String): TemplateTable? {
    return try {
        Select
            .from(TemplateTable::class.java)
            .where("templateName=?", templateName)
            .fetchSingle<TemplateTable>()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Runs the same query as findFavoriteTemplate but reduces it to whether a row exists; an error
 * gives false.
 */
fun isFavoriteTemplate(templateName: String): Boolean {
    return try {
        val templateTable = Select
            .from(TemplateTable::class.java)
            .where("templateName=? AND isFavorite='1'", templateName)
            .fetchSingle<TemplateTable>()
        templateTable != null
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}
