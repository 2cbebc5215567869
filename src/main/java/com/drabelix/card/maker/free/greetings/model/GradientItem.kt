/*
 * Serializable gradient entry; every field has a default, giving false, zero and empty-string
 * values.
 */
package com.drabelix.card.maker.free.greetings.model

import java.io.Serializable

data class GradientItem(
    var isSelected: Boolean = false,
    var prev: String = "",
    var resource: String = "",
    var isLock: Int = 0,
    var isPaid: Int = 0,
) : Serializable
