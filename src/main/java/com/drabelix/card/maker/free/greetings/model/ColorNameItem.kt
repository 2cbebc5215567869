/*
 * Serializable mutable list item that either carries a color through colorName, colorCode and
 * isSelected, or, through the itemType constructors, carries an item type plus four boolean flags:
 * gradient, multi-color, hex-code and pick-color.
 */
package com.drabelix.card.maker.free.greetings.model

import java.io.Serializable

class ColorNameItem : Serializable {

    var selectedIndex: Int = 0
    var colorCode: String = ""
    var itemType: Int = 0

    var colorName: Int = 0
    var isSelected: Boolean = false
    var isGradient: Boolean = false
    var isMultiColor: Boolean = false
    var isHexCode: Boolean = false
    var isPickColor: Boolean = false

    constructor() {}
    constructor(itemType: Int) {
        this.itemType = itemType
    }

    /**
     * When every default is used, this overload matches the same call as the one-argument
     * constructor; Kotlin resolves ColorNameItem(x) to the one-argument version because that
     * version needs no default values.
     */
    constructor(
        itemType: Int,
        isGradient: Boolean = false,
        isMultiColor: Boolean = false,
        isHexCode: Boolean = false,
        isPickColor: Boolean = false
    ) {
        this.itemType = itemType
        this.isGradient = isGradient
        this.isMultiColor = isMultiColor
        this.isHexCode = isHexCode
        this.isPickColor = isPickColor
    }

    constructor(colorName: Int, colorCode: String, isSelected: Boolean) {
        this.colorName = colorName
        this.colorCode = colorCode
        this.isSelected = isSelected
    }
}
