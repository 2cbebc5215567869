/*
 * Maps the fonts table of DatabaseConfig2 through a ReactiveAndroid Model, one row per font, and
 * lets each font hold an in-memory list of its FontTypeTable entries.
 */
package com.drabelix.card.maker.free.greetings.db

import com.reactiveandroid.Model
import com.reactiveandroid.annotation.Column
import com.reactiveandroid.annotation.ConflictAction
import com.reactiveandroid.annotation.PrimaryKey
import com.reactiveandroid.annotation.Table
import java.io.Serializable
import java.util.ArrayList
import unnamed.DatabaseConfig2

@Table(database = DatabaseConfig2::class,name = "fonts")
class FontTable : Model(), Serializable {
    @PrimaryKey
    val id: Long = -1

    /**
     * With onNullConflict FAIL, a write with a null fontName fails instead of being stored.
     */
    @Column(name = "fontName", onNullConflict = ConflictAction.FAIL)
    var fontName: String = ""

    @Column(name = "hasType")
    var hasType: Int = 0

    var selectedIndex = 0

    var isSelected = false

    var fontTypesList: ArrayList<FontTypeTable> = ArrayList()

}
