package com.drabelix.card.maker.free.greetings.model

import java.io.Serializable

/**
 * One entry of the editor's filter strip: the filter image, its thumbnail and its name; viewType -1
 * is a separator row.
 */
class FilterItem(
    var filterDrawable: Int = 0,
    var thumbDrawable: Int = 0,
    var filterName: String = "",
    var viewType: Int = 0,
    var isSelected: Boolean = false
) : Serializable
