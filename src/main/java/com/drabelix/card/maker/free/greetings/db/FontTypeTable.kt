/*
 * Maps the font_types table, one row per font style, with its typeName and file path, and fontId
 * naming the owning FontTable row.
 */
package com.drabelix.card.maker.free.greetings.db

import android.graphics.Typeface
import com.reactiveandroid.Model
import com.reactiveandroid.annotation.Column
import com.reactiveandroid.annotation.PrimaryKey
import com.reactiveandroid.annotation.Table
import java.io.Serializable
import unnamed.DatabaseConfig2

@Table(database = DatabaseConfig2::class,name = "font_types")
class FontTypeTable : Model(), Serializable {
    @PrimaryKey
    val id: Long = -1

    @Column(name = "fontId")
    var fontId: Long = -1

    @Column(name = "typeName")
    var typeName: String = ""

    @Column(name = "fontPath")
    var fontPath: String = ""

    var mTypeface: Typeface? = null

    var isSelected = false

}
