/*
 * Maps the templates table, one row per template, holding its names, its category and subcategory
 * ids, several timestamps stored as text and its content as one json string. The flags isPaid,
 * isLock, packExist, isPortrait and isFavorite are Int columns that start at 0.
 */
package com.drabelix.card.maker.free.greetings.db

import com.reactiveandroid.Model
import com.reactiveandroid.annotation.Column
import com.reactiveandroid.annotation.ConflictAction
import com.reactiveandroid.annotation.PrimaryKey
import com.reactiveandroid.annotation.Table
import java.io.Serializable
import unnamed.DatabaseConfig2

@Table(database = DatabaseConfig2::class,name = "templates")
class TemplateTable : Model(), Serializable {
    @PrimaryKey
    val id: Long = -1

    @Column(name = "serverId")
    var serverId: String = ""

    @Column(name = "categoryId")
    var categoryId: String = ""

    @Column(name = "categoryName")
    var categoryName: String = ""

    @Column(name = "subCategoryId")
    var subCategoryId: String = ""

    @Column(name = "subCategoryName")
    var subCategoryName: String = ""

    /**
     * templateName is the only column here with onNullConflict FAIL, so a null name makes the
     * write fail.
     */
    @Column(name = "templateName", onNullConflict = ConflictAction.FAIL)
    var templateName: String = ""

    @Column(name = "new_created_at")
    var new_created_at: String = ""

    @Column(name = "updated_at")
    var updated_at: String = ""

    @Column(name = "server_updated_at")
    var server_updated_at: String = ""

    @Column(name = "paid_at")
    var paid_at: String = ""

    /**
     * The whole template body is kept as one string; this class does not parse it.
     */
    @Column(name = "json")
    var json: String = ""

    @Column(name = "isPaid")
    var isPaid: Int = 0

    @Column(name = "isLock")
    var isLock: Int = 0

    @Column(name = "packExist")
    var packExist: Int = 0

    @Column(name = "isPortrait")
    var isPortrait: Int = 0

    @Column(name = "isFavorite")
    var isFavorite: Int = 0


}
