/*
 * Maps the templateSubCategory table through ReactiveAndroid, one row per subcategory, with the
 * name and id of the category it belongs to, its path and a creation time, all kept as strings.
 */
package com.drabelix.card.maker.free.greetings.db

import com.reactiveandroid.Model
import com.reactiveandroid.annotation.Column
import com.reactiveandroid.annotation.ConflictAction
import com.reactiveandroid.annotation.PrimaryKey
import com.reactiveandroid.annotation.Table
import java.io.Serializable
import unnamed.DatabaseConfig2

@Table(database = DatabaseConfig2::class,name = "templateSubCategory")
class TemplateSubCategoryTable : Model(), Serializable {
    @PrimaryKey
    val id: Long = -1

    @Column(name = "serverId")
    var serverId: String = ""

    /**
     * With onNullConflict FAIL, a write with a null subCategoryName fails instead of being stored.
     */
    @Column(name = "subCategoryName", onNullConflict = ConflictAction.FAIL)
    var subCategoryName: String = ""

    @Column(name = "categoryId")
    var categoryId: String = ""

    @Column(name = "categoryName")
    var categoryName: String = ""

    @Column(name = "path")
    var path: String = ""

    /**
     * The creation time is plain text, so sorting on it compares strings.
     */
    @Column(name = "new_created_at")
    var new_created_at: String = ""


}
