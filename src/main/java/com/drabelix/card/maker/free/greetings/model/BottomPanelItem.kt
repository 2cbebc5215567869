/*
 * Serializable mutable item. Its three-argument constructor sets resId, name and isSelected and
 * leaves selectedIndex, flipSelected and tintColor at their defaults.
 */
package com.drabelix.card.maker.free.greetings.model

import java.io.Serializable

class BottomPanelItem : Serializable {

    var selectedIndex: Int = 0
    var flipSelected: Boolean = false
    var name: String = ""
    var tintColor: String = ""

    var resId: Int = 0
    var isSelected: Boolean = false

    constructor() {}
    constructor(resId: Int, name: String, isSelected: Boolean) {
        this.resId = resId
        this.name = name
        this.isSelected = isSelected
    }
}
